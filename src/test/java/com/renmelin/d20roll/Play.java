/*
 * Starts the stand-in client with the mod on a fresh world for each test, drives it with the
 * start's commands and stops the server afterwards.
 */
package com.renmelin.d20roll;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

public abstract class Play {
    @TempDir
    protected Path world;
    protected ServerPlayer dev;

    @BeforeEach
    protected void start() throws Exception {
        dev = Main.start(world, "Dev");
    }

    @AfterEach
    protected void stop() throws IOException {
        Main.run("quit");
    }

    protected static void run(String... commands) throws IOException {
        for (String command : commands) Main.run(command);
    }

    protected List<String> texts() throws IOException {
        Main.run("render " + world.resolve("screen.png"));
        return Main.painted.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    protected static String screen() {
        return Main.screen();
    }

    /**
     * Opens the sheet with R, puts all five spare points on Agility and saves.
     */
    protected static void saveAgility() throws IOException {
        run("key 82", "tick 2", "click 283 180", "click 283 180", "click 283 180", "click 283 180", "click 283 180", "click 650 530", "tick 2");
    }
}
