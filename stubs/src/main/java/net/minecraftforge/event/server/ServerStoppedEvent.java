/*
 * Stand-in for Forge's ServerStoppedEvent: posted on the FORGE bus once the server has stopped.
 */
package net.minecraftforge.event.server;

public class ServerStoppedEvent {
}
