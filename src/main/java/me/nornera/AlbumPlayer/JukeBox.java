/*
 * Holds one album player: the sign, jukebox and chest blocks it is built from, its owner, and its
 * playback state. That state is the play flag, random mode, the current disc id and the time the
 * current disc counts as finished. The inner SongList reads disc ids from the chest and steps
 * through them in order or at random. nextSong stores the chosen id, and resetText writes the
 * whole state onto the sign.
 */
package me.nornera.AlbumPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;

class JukeBox {
    private AlbumPlayer plugin;
    private Block sign;
    private Block jukeBox;
    private Block chest;
    public SongList songList;
    private String owner;
    private boolean repeat = false;
    private boolean random = false;
    /**
     * Moment the current disc counts as finished; it stays null until setDoneAt is called.
     */
    private Calendar doneAt;
    /**
     * Id of the disc shown on the sign, or -1 after nextSong found no discs.
     */
    private int currentSong = 0;
    private boolean play = false;

    // each jukebox has its own song list
    public JukeBox(AlbumPlayer plugin) {
        this.plugin = plugin;
        songList = new SongList();
    }
    
    public void setSign(Block sign) {
        this.sign = sign;
    }
    
    public void setJukeBox(Block jukeBox) {
        this.jukeBox = jukeBox;
    }

    public void setChest(Block chest) {
        this.chest = chest;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }
    
    public void setDoneAt(Calendar doneAt) {
        this.doneAt = doneAt;
    }
    
    public boolean getRandom() {
        return random;
    }

    /**
     * Rebuilds the disc list from the stored chest block, so setChest must have been called first.
     */
    public void readSongList(){
        songList.readList(chest);
    }
    
    /**
     * The sign's location string is the key under which JukeBoxes registers and looks up this
     * player.
     */
    public String getStringPosition(){
        return plugin.locationToString(sign.getLocation());
    }
    
    public Block getChest() {
        return chest;
    }

    public Block getJukeBox() {
        return jukeBox;
    }

    public Block getSign() {
        return sign;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Redraws all four sign lines from the current state. The block must still hold a sign, since
     * its state is cast to Sign, and nothing shows in the world until update at the end.
     */
    public void resetText() {
        Sign s = (Sign) sign.getState();
        s.setLine(0, "[AlbumPlayer]");
        // show the current song name
        s.setLine(1, ChatColor.BLUE + plugin.getSongName(currentSong));
        if (random) {
            // show amount of discs and if it's random
            s.setLine(2, ChatColor.WHITE + "Discs: " + songList.getDiscAmount());

            // show if the album is playing
            if (play) {
                s.setLine(3, ChatColor.RED + "Random");
            } else {
                s.setLine(3, ChatColor.RED + "Stopped");
            }
        } else {
            // show where we are in the album
            s.setLine(2, ChatColor.WHITE + "" + songList.getListId() + " of " + songList.getDiscAmount());

            // show if it's stopped
            if(play){
                s.setLine(3, "");
            }else{
                s.setLine(3, ChatColor.RED + "Stopped");
            }
        }
        s.update();
    }

    public Calendar getDoneAt() {
        return doneAt;
    }

    void setPlay(boolean play) {
        this.play = play;
    }

    void setCurrentSong(int currentSong) {
        this.currentSong = currentSong;
    }

    /**
     * Takes the next disc id from the song list; with an empty list both paths give -1.
     */
    void nextSong() {
        if (random) {
            currentSong = songList.getRandomDisc();
        } else {
            currentSong = songList.getNextDisc();
        }
    }

    boolean getPlay() {
        return play;
    }

    int getCurrentSong() {
        return currentSong;
    }

    /**
     * Inner class so readList can reach the outer plugin. list holds disc item ids in chest slot
     * order, and listId is the zero-based index of the last disc handed out, or -1 before any.
     */
    class SongList {

        private List<Integer> list = new ArrayList<Integer>();
        private int listId = -1;

        public SongList() {
        }

        public void readList(Block chest) {
            plugin.writeDebug("readList");
            // Each read starts from a fresh list, so discs taken out of the chest drop out. listId
            // is kept, and getNextDisc wraps it if the list got shorter.
            list = new ArrayList<Integer>();
            if (chest.getType().equals(Material.CHEST)) {
                plugin.writeDebug("chest is a Chest!");
                Chest c = (Chest) chest.getState();
                ItemStack[] inv = c.getInventory().getContents();
                int pos = 0;
                for (ItemStack i : inv) {
                    // Empty slots come back null and are skipped; only ids accepted by
                    // isAllowedDisc are kept.
                    if (i != null && plugin.ap.isAllowedDisc(i.getTypeId())) {
                        plugin.writeDebug(i.getType().toString() + " pos:" + pos);
                        list.add(i.getTypeId());
                    }
                    // pos counts every slot, empty ones included, and is only used in the debug
                    // line.
                    ++pos;
                }
            }

        }

        public int getDiscAmount() {
            return list.size();
        }

        public int getListId() {
            return listId + 1;
        }

        public int getNextDisc() {
            // there is no next disc
            if (getDiscAmount() == 0) {
                // An empty list resets the position, so the sign then reads "0 of 0".
                listId = -1;
                return -1;
            }

            // Trace with three discs: starting from -1, successive calls give indexes 0, 1 and 2,
            // then 3 wraps to 0.
            ++listId;
            // wrap around in the list
            if (listId >= getDiscAmount()) {
                listId = 0;
            }

            return list.get(listId);
        }

        public int getRandomDisc() {
            int max = getDiscAmount();
            if (max == 0) {
                return -1;
            } else {
                // The index is drawn from 0 to max - 1 and stored in listId so the sign's position
                // follows it; the same disc can come twice in a row.
                Random generator = new Random();
                listId = generator.nextInt(max);
                return list.get(listId);
            }

        }

    }
}
