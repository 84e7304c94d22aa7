/*
 * Routes the server's dice replies to whichever dice screen is open and polls a key binding once
 * per client tick. A result with an attribute index of 0 or more goes to an open AttributeScreen.
 * Any other result goes to an open RollScreen, or else a new RollScreen built from it is passed to
 * m_91152_. The tick handler that reads key presses also calls RollScreen.advance, so the roll
 * animation counts client ticks rather than rendered frames.
 */
package com.renmelin.d20roll.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public final class RollClient {
    /**
     * Defaults to GLFW_KEY_R and reaches the registration event only through ModEvents.
     */
    private static final KeyMapping OPEN = new KeyMapping("key.d20roll.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.d20roll");
    private RollClient() {}

    public static void receive(int[] values, int attribute){
        Minecraft minecraft = Minecraft.m_91087_();
        // A free roll carries attribute -1, so it skips AttributeScreen and falls through to the
        // RollScreen branches even when the sheet screen is open.
        if(minecraft.f_91080_ instanceof AttributeScreen screen && attribute >= 0) screen.startRoll(values, attribute);
        else if(minecraft.f_91080_ instanceof RollScreen screen) screen.startRoll(values, attribute); else minecraft.m_91152_(new RollScreen(values, attribute));
    }
    public static void receiveSheet(int[] values){ if (Minecraft.m_91087_().f_91080_ instanceof AttributeScreen screen) screen.receiveSheet(values); }
    public static void rejected(){ if(Minecraft.m_91087_().f_91080_ instanceof RollScreen screen) screen.rejected(); if(Minecraft.m_91087_().f_91080_ instanceof AttributeScreen screen) screen.rejected(); }

    @Mod.EventBusSubscriber(modid = "d20roll", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModEvents { @SubscribeEvent public static void registerKeys(RegisterKeyMappingsEvent event){ event.register(OPEN); } }

    @Mod.EventBusSubscriber(modid = "d20roll", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ClientEvents {
        @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event){
            // Only the END phase is handled, so advance runs once per tick rather than twice.
            if(event.phase != TickEvent.Phase.END) return;
            Minecraft minecraft = Minecraft.m_91087_();
            // The key only opens the sheet while in a world with no other screen shown
            while(OPEN.m_90859_()) if(minecraft.f_91074_ != null && minecraft.f_91080_ == null) minecraft.m_91152_(new AttributeScreen());
            if(minecraft.f_91080_ instanceof RollScreen screen) screen.advance();
        }
    }
}
