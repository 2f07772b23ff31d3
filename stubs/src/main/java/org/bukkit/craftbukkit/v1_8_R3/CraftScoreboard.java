// Stand-in for the 1.8.8 server (see README.md): not the real one.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A scoreboard with one objective, shown in the sidebar.
 */
public class CraftScoreboard implements Scoreboard, Objective {
    String displayName;
    DisplaySlot slot;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        displayName = name;
        return this;
    }

    @Override
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    @Override
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    @Override
    public Score getScore(String entry) { return score -> scores.put(entry, score); }
}
