package frames;

/**
 * A source of sprite frames that a TileSprite can hold in place of fixed UVs.
 */
public interface FrameSource {
}
