/*
 * Runs a once-per-second countdown on the server's main thread, showing an optional title and chat
 * line to each online player and then invoking a callback. The counter lives in the instance and
 * the scheduled task decrements it. A second run() on the same instance therefore starts from
 * whatever count is left.
 */
package vip.onetool.mutidungee.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CountDownUtil {
    private final Plugin plugin;
    private int seconds;

    private final String titleTip;
    private final String subTitleTip;
    private final String chatTip;

    private final CountDownRunUtil afterRun;

    private BukkitTask task;

    /**
     * Shorthand with empty tips: nothing is shown, and only the callback fires when time runs out.
     */
    public CountDownUtil(Plugin plugin, int seconds, CountDownRunUtil afterRun) {
        this(plugin,seconds,"","","",afterRun);
    }

    /**
     * @param plugin 插件实例
     * @param seconds 秒数
     * @param titleTip 显示的title,其中<time>参数为秒数,<player>为Player名字
     * @param subTitleTip 显示的subtitle,其中<time>参数为秒数,<player>为Player名字
     * @param chatTip 显示在聊天框的内容,其中<time>参数为秒数,<player>为Player名字
     * @param afterRun 在结束倒计时后运行的方法
     */
    public CountDownUtil(Plugin plugin, int seconds, String titleTip, String subTitleTip, String chatTip, CountDownRunUtil afterRun) {
        this.plugin = plugin;
        this.seconds = seconds;
        this.titleTip = titleTip;
        this.subTitleTip = subTitleTip;
        this.chatTip = chatTip;
        this.afterRun = afterRun;
    }


    public void run(Player... players) {
        // Starts at once and repeats every 20 ticks. With seconds = 3 it shows 3, 2 and 1, then
        // runs afterRun on the fourth tick, about three seconds later.
        task = Bukkit.getScheduler().runTaskTimer(plugin,() -> {
            if (seconds <= 0) {
                // afterRun receives every player passed in, including any who went offline during
                // the countdown.
                afterRun.run(players);
                task.cancel();
                return;
            }
            for (Player player : players) {
                if (player.isOnline()) {
                    // A title is sent if either part is set. Fade-in 0, stay 20 ticks and fade-out
                    // 0 keep each number on screen for exactly one period.
                    if (!"".equals(titleTip) || !"".equals(subTitleTip)) {
                        player.sendTitle(titleTip.replace("<time>", String.valueOf(seconds)).replace("<player>",player.getName()),
                                subTitleTip.replace("<time>", String.valueOf(seconds)).replace("<player>",player.getName()),
                                0,
                                20,
                                0
                        );
                    }
                    if (!"".equals(chatTip)) {
                        player.sendMessage(chatTip.replace("<time>", String.valueOf(seconds)).replace("<player>",player.getName()));
                    }
                }
            }
            seconds--;
        },0,20L);
    }

}
