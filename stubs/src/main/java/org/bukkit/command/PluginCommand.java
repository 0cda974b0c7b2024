package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's PluginCommand, not the real one: a command of plugin.yml with its
 * usage and the executor that the plug-in sets.
 */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * When the executor answers false, the sender gets the usage, with <command> as the label.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label).split("\n"));
        }
        return true;
    }
}
