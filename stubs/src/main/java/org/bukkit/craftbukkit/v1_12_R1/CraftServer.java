// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * A console server that loads one plug-in. It prints what its players see and hear, and takes
 * lines from standard input: "<player> <chat line or /command>" (a new name joins first),
 * "<player> click <slot>", "<player> level <n>", "<player> quit", and "stop".
 */
public class CraftServer implements Server, PluginManager {

	private static final String USAGE = "Type <player> <chat line or /command>, <player> click <slot>, <player> level <n>, <player> quit, or stop";
	private final File root;
	private final PrintStream out;
	private final World world = new World();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Boolean> permissionDefaults = new HashMap<>();
	private final ConsoleCommandSender console = message -> print("console: " + message);
	private JavaPlugin plugin;
	private long currentTick;
	private int joined;

	/** A server whose plug-ins keep their data under root/plugins. */
	public CraftServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Starts the server with the plug-in jar that args[0] names, at 20 ticks a second. */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), System.out);
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, CraftServer.class.getClassLoader()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
				for(String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while(true) {
			long start = System.currentTimeMillis();
			try {
				for(String line = lines.poll(); line != null; line = lines.poll()) {
					if(line.trim().equals("stop")) {
						server.stop();
						return;
					}
					server.line(line);
				}
				server.tick();
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
	}

	/**
	 * Loads the plug-in whose plugin.yml this class loader holds: creates its main class, gives
	 * it the data folder plugins/<name> and its commands, and enables it.
	 */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = String.valueOf(description.get("name"));
		Map<String, PluginCommand> commands = new HashMap<>();
		for(Map.Entry<String, Map<String, Object>> command : this.<Map<String, Map<String, Object>>>section(description, "commands").entrySet()) {
			Map<String, Object> keys = command.getValue() == null ? new HashMap<>() : command.getValue();
			commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), (String) keys.get("usage")));
		}
		for(Map.Entry<String, Map<String, Object>> permission : this.<Map<String, Map<String, Object>>>section(description, "permissions").entrySet()) {
			permissionDefaults.put(permission.getKey(), permission.getValue() != null && "true".equals(String.valueOf(permission.getValue().get("default"))));
		}
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + name), loader, commands);
		print("Enabling " + name + " v" + description.get("version"));
		plugin.onEnable();
		print("Done. " + USAGE);
		return plugin;
	}

	@SuppressWarnings("unchecked")
	private <T> T section(Map<String, Object> description, String key) {
		Object value = description.get(key);
		return (T) (value == null ? new HashMap<>() : value);
	}

	public void stop() {
		plugin.onDisable();
		print("Server stopped");
	}

	/** Takes one console line, as main reads them. */
	public void line(String line) {
		String[] words = line.trim().split(" ", 2);
		if(words.length < 2) {
			print(USAGE);
			return;
		}
		CraftPlayer player = players.get(words[0].toLowerCase());
		if(player == null) {
			player = new CraftPlayer(this, words[0], new Location(world, 32 * joined++, 64, 0));
			players.put(words[0].toLowerCase(), player);
			print(words[0] + " joined the server");
		}
		String[] action = words[1].split(" ");
		boolean number = action.length == 2 && action[1].matches("-?\\d+");
		if(number && action[0].equals("click")) {
			player.click(Integer.parseInt(action[1]));
		} else if(number && action[0].equals("level")) {
			player.setLevel(Integer.parseInt(action[1]));
		} else if(words[1].equals("quit")) {
			players.remove(words[0].toLowerCase());
			player.quit();
			print(player.getName() + " left the server");
		} else {
			player.chat(words[1]);
		}
	}

	/** One tick: runs the tasks whose time has come, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for(BukkitRunnable task : new ArrayList<>(tasks)) {
			if(!task.tick(currentTick)) {
				tasks.remove(task);
			}
		}
	}

	/** Adds a task to the scheduler and gives the current tick. */
	public long schedule(BukkitRunnable task) {
		tasks.add(task);
		return currentTick;
	}

	public void print(String line) {
		out.println(line);
	}

	public boolean isDefaultPermission(String permission) {
		return Boolean.TRUE.equals(permissionDefaults.get(permission));
	}

	@Override
	public String getBukkitVersion() {
		// Always this fixed version, unlike the real server, which reports the version it actually
		// runs.
		return "1.12.2-R0.1-SNAPSHOT";
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact name, in any case, matches here; Bukkit's getPlayer also returns an online
		// player whose name merely starts with the given text.
		return players.get(name.toLowerCase());
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if(command != null) {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			return true;
		}
		if(sender == console) {
			// A console line that no plug-in command takes is only printed, not run, so a give
			// command hands out nothing; a real server's console would run it.
			print("console ran: " + commandLine);
			return true;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored, whereas Bukkit binds the handlers to that plug-in.
		listeners.add(listener);
	}

	/** Calls each listener's @EventHandler methods that take this event's type. */
	public void callEvent(Object event) {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				// Handlers run in registration order, with none of Bukkit's EventPriority sorting
				// or ignoreCancelled check.
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch(InvocationTargetException e) {
						// A handler's exception reaches the caller and skips the remaining
						// handlers, where Bukkit logs it and goes on with the next one.
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e.getCause());
					} catch(IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
