/*
 * Stand-in for the game client's start: loads the mods, registers their key mappings, starts an
 * integrated server on DIR/saves/world with one local player, and then reads commands from stdin,
 * one a line (key, click, tick, render, join, op, deop, screen, quit).
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Builds a headless client and integrated server in one process and drives them from text commands
 * on standard input, unlike the game's own client entry point, which opens a window and runs its
 * own loop; key and click go to the open screen or else the registered key mappings, and reaching
 * the end of input runs quit, which stops the server and saves its dirty data.
 */
public final class Main {
    public static Minecraft minecraft;
    public static MinecraftServer server;
    /**
     * What the last render command painted, with the texts it drew.
     */
    public static GuiGraphics painted;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        String name = "Dev";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            else if (args[i].equals("--username")) name = args[i + 1];
        }
        start(gameDir, name);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!run(line)) return;
        run("quit");
    }

    public static ServerPlayer start(Path gameDir, String name) throws Exception {
        System.setProperty("java.awt.headless", "true");
        KeyMapping.REGISTERED.clear();
        ModLoader.load();
        ModLoader.MOD_BUS.post(new RegisterKeyMappingsEvent());
        minecraft = new Minecraft();
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        LocalPlayer local = new LocalPlayer(name);
        local.connection = server.join(name, local);
        minecraft.f_91074_ = local;
        System.out.println(name + " joined the world in " + gameDir);
        return local.connection;
    }

    /**
     * Runs one command and prints what it did; returns false once quit has stopped the server.
     */
    public static boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                if (minecraft.f_91080_ != null) System.out.println("key " + key + " to " + screen() + ": " + minecraft.f_91080_.m_7933_(key, 0, 0));
                else System.out.println("key " + key + " clicks " + KeyMapping.click(key));
            }
            case "click" -> {
                double x = Double.parseDouble(words[1]), y = Double.parseDouble(words[2]);
                if (minecraft.f_91080_ == null) System.out.println("click " + x + " " + y + " with no screen open");
                else System.out.println("click " + x + " " + y + " on " + screen() + ": " + minecraft.f_91080_.m_6375_(x, y, 0));
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    if (minecraft.f_91080_ == null || !minecraft.f_91080_.m_7043_()) server.tick();
                    minecraft.tick();
                }
                System.out.println("ticked " + ticks + ", server tick " + server.m_129921_());
            }
            case "render" -> {
                painted = new GuiGraphics();
                if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(painted, -1, -1, 0);
                ImageIO.write(painted.image, "png", Path.of(words[1]).toFile());
                System.out.println("rendered " + screen() + " to " + words[1]);
            }
            case "join" -> {
                server.join(words[1], null);
                System.out.println(words[1] + " joined with no client");
            }
            case "op", "deop" -> {
                for (ServerPlayer player : server.m_6846_().m_11314_())
                    if (player.m_6302_().equals(words[1])) {
                        if (words[0].equals("op")) server.m_6846_().m_5749_(player.m_36316_());
                        else server.m_6846_().m_5750_(player.m_36316_());
                        System.out.println(words[1] + (words[0].equals("op") ? " is" : " is no longer") + " an operator");
                    }
            }
            case "screen" -> System.out.println(screen());
            case "quit" -> {
                server.stop();
                System.out.println("server stopped");
                return false;
            }
            default -> System.out.println("unknown command: " + line);
        }
        return true;
    }

    public static String screen() {
        return minecraft.f_91080_ == null ? "none" : minecraft.f_91080_.getClass().getSimpleName();
    }
}
