/*
 * Routes the plugin's command to one of several SubCommand handlers, chosen by the first argument.
 * The constructor builds each handler once and maps keywords to them, and "help" and "?" share one
 * instance. onCommand rejects senders that are not players, picks the keyword (help when none is
 * given) and strips it from the arguments. It then delegates and passes the handler's boolean back
 * to Bukkit.
 */
package vip.onetool.mutidungee;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import vip.onetool.mutidungee.command.AddCommand;
import vip.onetool.mutidungee.command.BackCommand;
import vip.onetool.mutidungee.command.CreateCommand;
import vip.onetool.mutidungee.command.DefCommand;
import vip.onetool.mutidungee.command.DeleteCommand;
import vip.onetool.mutidungee.command.HelpCommand;
import vip.onetool.mutidungee.command.JoinCommand;
import vip.onetool.mutidungee.command.LeaveCommand;
import vip.onetool.mutidungee.command.LobbyCommand;
import vip.onetool.mutidungee.command.LocationCommand;
import vip.onetool.mutidungee.command.ReloadCommand;

public class CommandHandler implements CommandExecutor {
    /**
     * Maps a keyword to its handler. HashMap lookup is case-sensitive, and the typed word is used
     * unchanged, so "JOIN" is not found here and goes to the fallback.
     */
    private Map<String,SubCommand> subCommandMap = new HashMap<>();
    /**
     * Receives every keyword that has no entry in the map.
     */
    private DefCommand defCommand;
    private MutiDungeePlugin mutiDungeePlugin;

    public CommandHandler(MutiDungeePlugin mutiDungeePlugin) {
        this.mutiDungeePlugin = mutiDungeePlugin;
        defCommand = new DefCommand();
        CreateCommand createCommand = new CreateCommand(mutiDungeePlugin);
        DeleteCommand deleteCommand = new DeleteCommand();
        HelpCommand helpCommand = new HelpCommand();
        JoinCommand joinCommand = new JoinCommand();
        LeaveCommand leaveCommand = new LeaveCommand();
        LobbyCommand lobbyCommand = new LobbyCommand();
        LocationCommand locationCommand = new LocationCommand();
        ReloadCommand reloadCommand = new ReloadCommand();
        BackCommand backCommand = new BackCommand();
        AddCommand addCommand = new AddCommand();


        subCommandMap.put("create",createCommand);
        subCommandMap.put("delete",deleteCommand);
        subCommandMap.put("help",helpCommand);
        // "?" maps to the same HelpCommand instance as "help", not to a second copy.
        subCommandMap.put("?",helpCommand);
        subCommandMap.put("join",joinCommand);
        subCommandMap.put("leave",leaveCommand);
        subCommandMap.put("lobby",lobbyCommand);
        subCommandMap.put("location",locationCommand);
        subCommandMap.put("reload",reloadCommand);
        subCommandMap.put("back",backCommand);
        subCommandMap.put("add",addCommand);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A non-player gets the language message and true, so Bukkit prints no usage text.
        if(!(sender instanceof Player)){
            sender.sendMessage(MutiDungeePlugin.Language.get("command-tip.no-player"));
            return true;
        }
        // A bare command with no arguments acts as "help".
        String action = (args.length==0)?"help":args[0];
        Player player = (Player) sender;
        // Handlers get only the words after the keyword. "/cmd join cave" passes ["cave"], and
        // "/cmd join" passes an empty array, never null.
        String[] arguments = new String[0];
        if(args.length>1){
            arguments = new String[args.length-1];
            System.arraycopy(args,1,arguments,0,args.length-1);
        }
        SubCommand subCommand = subCommandMap.getOrDefault(action, defCommand);
        return subCommand.onCommand(player,arguments);
    }
}
