package game.platform;

/**
 * The sign-in and social platform the ads and command modules are configured with.
 */
public interface PlatformProvider {
}
