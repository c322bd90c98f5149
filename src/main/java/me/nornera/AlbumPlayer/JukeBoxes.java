/*
 * Registry of all album players, kept in a map keyed by the location string of each player's sign.
 * The finder methods walk from a clicked sign to a nearby jukebox, and from that jukebox to a
 * nearby chest. Adding and removing entries also passes the key to plugin.c, and readConfig loads
 * entries back from it. doPlay toggles a player between playing and stopped, getDone reports which
 * playing players have reached their done time, and setDoneAt moves that time forward.
 */
package me.nornera.AlbumPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;

public class JukeBoxes {

    private AlbumPlayer plugin;

    /**
     * Keys are plugin.locationToString of the sign location, the same string
     * JukeBox.getStringPosition gives.
     */
    private Map<String, JukeBox> jukeBoxes;

    public JukeBoxes(AlbumPlayer plugin) {
        this.plugin = plugin;
        jukeBoxes = new HashMap<String, JukeBox>();
    }

    public Block findJukeBoxFromSign(Block b) {
        plugin.writeDebug("findJukeBoxFromSign!");
        plugin.writeDebug(b.getType().toString());
        // only signs
        if (b.getType().equals(Material.SIGN)
                || b.getType().equals(Material.SIGN_POST)
                || b.getType().equals(Material.WALL_SIGN)) {
            plugin.writeDebug("Material PASS!");

            Block tb = null;

            // Test the block below
            plugin.writeDebug("Checking one down...");
            // A jukebox straight below is checked first, so it wins even when another jukebox also
            // touches the sign.
            tb = b.getRelative(0, -1, 0);
            if (tb.getType().equals(Material.JUKEBOX)) {
                plugin.writeDebug("Found jukebox below!");
                return tb; // found it!
            }

            // hmm, test around the sign block.
            // This will check the below level too.
            int x = -1, y = -1, z = -1;
            plugin.writeDebug("Check XYZ");
            plugin.writeDebug("x: " + x + " y: " + y + " z: " + z);
            plugin.writeDebug("?" + (x > 1));
            // Scans the 3x3x3 cube around the sign with x outermost, starting at offset -1, -1,
            // -1, and returns the first jukebox in that order. The centre is the sign itself and
            // never matches.
            for (x = -1; x < 2; ++x) {
                plugin.writeDebug("X: " + x + " y: " + y + " z: " + z);
                for (y = -1; y < 2; ++y) {
                    plugin.writeDebug("x: " + x + " Y: " + y + " z: " + z);
                    for (z = -1; z < 2; ++z) {
                        plugin.writeDebug("x: " + x + " y: " + y + " Z: " + z);
                        tb = b.getRelative(x, y, z);
                        if (tb.getType().equals(Material.JUKEBOX)) {
                            plugin.writeDebug("Found jukebox x: " + x + " y: " + y + " z: " + z);
                            return tb; // found it!
                        }
                    }
                }
            }
        }
        return null; // not found, or isn't a sign -_-
    }

    public Block findChestFromJukeBox(Block b) {
        plugin.writeDebug("findChestFromJukeBox!");
        plugin.writeDebug(b.getType().toString());
        // only jukeboxes
        if (b.getType().equals(Material.JUKEBOX)) {
            plugin.writeDebug("Material (JukeBox) PASS!");

            Block tb = null;

            // test around the jukebox block.
            // This will check the below level too.
            int x = -1, y = -1, z = -1;
            plugin.writeDebug("Check XYZ");
            plugin.writeDebug("x: " + x + " y: " + y + " z: " + z);
            plugin.writeDebug("?" + (x > 1));
            // Same cube scan as for signs. With two chests nearby, the one with the lower x, then
            // y, then z offset is returned.
            for (x = -1; x < 2; ++x) {
                plugin.writeDebug("X: " + x + " y: " + y + " z: " + z);
                for (y = -1; y < 2; ++y) {
                    plugin.writeDebug("x: " + x + " Y: " + y + " z: " + z);
                    for (z = -1; z < 2; ++z) {
                        plugin.writeDebug("x: " + x + " y: " + y + " Z: " + z);
                        tb = b.getRelative(x, y, z);
                        if (tb.getType().equals(Material.CHEST)) {
                            plugin.writeDebug("Found chest x: " + x + " y: " + y + " z: " + z);
                            return tb; // found it!
                        }
                    }
                }
            }
        }
        return null; // not found        
    }

    /**
     * itemId is boxed to an Integer for contains, so it matches only if the list from plugin.c
     * holds Integer values.
     */
    public boolean isAllowedDisc(int itemId) {
        return plugin.c.getAllowedSongsList().contains(itemId);
    }

    /**
     * Registered under the sign's location string, both here and through plugin.c with the same
     * key; an existing player at that sign is replaced.
     */
    void addJukeBox(JukeBox jb) {
        jukeBoxes.put(jb.getStringPosition(), jb);
        plugin.c.setJukeBox(jb.getStringPosition(), jb);
    }

    void readConfig() {
        // Merges loaded entries into the map: keys already present are overwritten, and other
        // entries are kept.
        jukeBoxes.putAll(plugin.c.getJukeBoxes());
    }

    void removeJukeBox(Block block) {
        // Only blocks whose location is a registered sign key are removed, so breaking any other
        // block does nothing here.
        if (isAlbumPlayerSign(block)) {
            jukeBoxes.remove(plugin.locationToString(block.getLocation()));
            plugin.c.removeJukeBox(plugin.locationToString(block.getLocation()));
        }
    }

    boolean isAlbumPlayerSign(Block block) {
        return jukeBoxes.containsKey(plugin.locationToString(block.getLocation()));
    }

    boolean hasJukeBox() {
        return !jukeBoxes.isEmpty();
    }

    /**
     * Returns the keys of players that are playing and whose done time lies strictly before
     * thisDate; a time equal to thisDate is not yet done. Every playing player must have a done
     * time set, since before is called on it.
     */
    public List<String> getDone(Calendar thisDate) {
        ArrayList<String> list = new ArrayList<String>();

        if (!jukeBoxes.isEmpty()) {

            Set<String> keyset = jukeBoxes.keySet();
            for (String key : keyset) {
                JukeBox jb = jukeBoxes.get(key);
                // make sure it's playing
                if (jb.getPlay()) {
                    // and done
                    if (jb.getDoneAt().before(thisDate)) {
                        list.add(key);
                    }
                }
            }
        }
        return list;
    }

    JukeBox getJukeBox(String key) {
        return jukeBoxes.get(key);
    }

    JukeBox getJukeBox(Location location) {
        return getJukeBox(plugin.locationToString(location));
    }

    /**
     * The key must be registered, because the lookup result is used directly.
     */
    public void setDoneAt(String key, Calendar doneAt) {
        jukeBoxes.get(key).setDoneAt(doneAt);
    }

    boolean isAlbumPlayer(Location location) {
        return jukeBoxes.containsKey(plugin.locationToString(location));
    }

    /**
     * Toggles the player whose sign is at location; locations that are not registered signs are
     * ignored.
     */
    void doPlay(Location location) {
        if (jukeBoxes.containsKey(plugin.locationToString(location))) {
            JukeBox jb = jukeBoxes.get(plugin.locationToString(location));

            // it's playing, then stop it
            if (jb.getPlay()) {
                jb.setPlay(false);
                // stop the jukebox too
                Jukebox jukebox = (Jukebox) jb.getJukeBox().getState();
                // Takes the disc out of the jukebox state, then plays the record effect with data
                // 0 and a radius of 75.
                jukebox.setPlaying(null);
                jukebox.getBlock().getWorld().playEffect(jukebox.getBlock().getLocation(), Effect.RECORD_PLAY, 0, 75);
            } else {
                // start playing
                Calendar thisDate = Calendar.getInstance();
                // Starting rereads the chest so changes to its discs count. It also sets the done
                // time to now, so the first getDone call with a later time lists this player at
                // once.
                jb.readSongList();
                jb.setPlay(true);
                jb.setDoneAt(thisDate);
            }
            // Both branches redraw the sign and pass the new play flag to plugin.c under the sign
            // key.
            jb.resetText();
            plugin.c.setJukeBoxPlay(plugin.locationToString(location), jb.getPlay());
        }// else, it's not an Album Player :)
    }

    /**
     * Linear search over all players comparing jukebox block locations, returning the first match
     * or null; every stored player must have its jukebox set.
     */
    JukeBox getJukeBoxFromJukeBox(Location location) {
        if (!jukeBoxes.isEmpty()) {
            Set<String> keyset = jukeBoxes.keySet();
            for (String key : keyset) {
                JukeBox jb = jukeBoxes.get(key);
                if (jb.getJukeBox().getLocation().equals(location)) {
                    return jb;
                }
            }
        }
        return null; // not an jukebox or live one ;)
    }

    /**
     * Same search as getJukeBoxFromJukeBox but over chest locations, so every stored player must
     * have its chest set.
     */
    JukeBox getJukeBoxFromChest(Location location) {
        if (!jukeBoxes.isEmpty()) {
            Set<String> keyset = jukeBoxes.keySet();
            for (String key : keyset) {
                JukeBox jb = jukeBoxes.get(key);
                if (jb.getChest().getLocation().equals(location)) {
                    return jb;
                }
            }
        }
        return null; // not an chest or a live one ;)
    }


}
