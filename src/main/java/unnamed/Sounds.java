package unnamed;

/**
 * GameSettings under the name GameMenuScreen uses: Sounds.instance is GameSettings' own field,
 * and play(id) opens the screen for the id.
 */
public class Sounds extends GameSettings {
}
