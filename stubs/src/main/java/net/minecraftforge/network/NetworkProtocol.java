// Stand-in for Forge's NetworkProtocol: the connection phase a message belongs to.
package net.minecraftforge.network;

public enum NetworkProtocol { PLAY }
