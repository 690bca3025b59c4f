package fr.fenrilix.rockpaperscissors;

import java.lang.reflect.Constructor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Builds title packets by reflection on server classes, so no server class is named at compile
 * time.
 */
public class Reflection {

    public enum TitleType {
        TITLE,
        SUBTITLE
    }

    /**
     * Returns null if the class is absent. Callers then fail inside their own try, and the error
     * is only printed.
     */
    public Class<?> getClass(String name) {
        //The version segment of the CraftBukkit package name, e.g. org.bukkit.craftbukkit.VERSION
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        try {
            return Class.forName("net.minecraft.server." + version + "." + name);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Any reflection failure is printed and the packet is dropped. The caller is not told.
     */
    public void sendPacket(Player player, Object packet) {
        try {
            //Handle : the NMS entity behind the CraftBukkit player
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            //On récupère la PlayerConnection du joueur
            Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
            //On exécute la méthode sendPacket de la PlayerConnection avec le paquet
            playerConnection.getClass().getMethod("sendPacket", getClass("Packet")).invoke(playerConnection, packet);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendTitle(Player player, String title, String subTitle, int fadeIn, int stay, int fadeOut) {
        //On teste que le title et le subTitle ne comporte pas une chaine vide
        try {
            // An empty title or subtitle is skipped, so only the other part is sent. A null one
            // throws, and the catch prints it.
            if (!title.equals("")) {
                sendTitle(player, TitleType.TITLE, title, fadeIn, stay, fadeOut);
            }
            if (!subTitle.equals("")) {
                sendTitle(player, TitleType.SUBTITLE, subTitle, fadeIn, stay, fadeOut);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param titleType The type of the string
     * @param text The Title/subTitle text
     */
    //Permet d'envoyer un title ou un subtitle
    public void sendTitle(Player player, TitleType titleType, String text, int fadeIn, int stay, int fadeOut) {
        try {
            // Takes the first nested class as the title action enum and reads the constant by
            // name, so TitleType names must match those constants.
            Object playOutTitle = getClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField(titleType.name()).get(null);
            // Wraps the text as {"text":"..."} JSON, with backslashes and quotes escaped, and parses
            // it with the static method "a" of the first nested class.
            Object iChatBaseComponent = getClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class).invoke(null, "{\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            //iChatBaseComponent -> chat Component
            //On crée un nouveau PlayOutTitle avec le constructor
            Constructor<?> titlecon = getClass("PacketPlayOutTitle").getConstructor(getClass("PacketPlayOutTitle").getDeclaredClasses()[0], getClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE);
            Object packetTitle = titlecon.newInstance(playOutTitle, iChatBaseComponent, fadeIn, stay, fadeOut);
            sendPacket(player, packetTitle);
            // Each title packet is followed by its own timing packet, so a title plus a subtitle
            // sends four packets.
            sendTimings(player, fadeIn, stay, fadeOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendTimings(Player player, int fadeIn, int stay, int fadeOut) {
        try {
            // The three-int constructor builds the packet that carries only fade-in, stay and
            // fade-out.
            Constructor<?> timingcon = getClass("PacketPlayOutTitle").getConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE);
            Object packetTimings = timingcon.newInstance(fadeIn, stay, fadeOut);
            sendPacket(player, packetTimings);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
