/*
 * Stand-in for Forge's RegisterKeyMappingsEvent: posted on the MOD bus; only the mappings
 * registered here receive key presses.
 */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    public void register(KeyMapping mapping) {
        KeyMapping.REGISTERED.add(mapping);
    }
}
