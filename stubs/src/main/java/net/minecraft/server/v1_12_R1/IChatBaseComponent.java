// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package net.minecraft.server.v1_12_R1;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

	String getText();

	class ChatSerializer {

		/** Reads a {"text":"..."} chat component. */
		public static IChatBaseComponent a(String json) {
			String text = new JsonParser().parse(json).getAsJsonObject().get("text").getAsString();
			return () -> text;
		}
	}
}
