/*
 * Checkbox-like handle with a fixed half size of 0.1 by 0.05. Its sprite frame depends on both the
 * checked and the pressed state: frames 0 and 1 when checked, frames 2 and 3 when unchecked.
 */
package app.shapes;

import app.game.QuadMesh;
import app.game.TileSprite;

public final class ToggleHandle extends Handle {
    public boolean checked;
    public final TileSprite sprite;

    public ToggleHandle(float centerX, float centerY, TileSprite sprite, boolean checked) {
        super(centerX, centerY, 0.1f, 0.05f);
        this.sprite = sprite;
        this.checked = checked;
        // A checked toggle keeps whatever frame the sprite already has until the first
        // showReleased or showPressed call.
        if (!checked) {
            sprite.setFrame(2);
        }

        this.mesh = new QuadMesh(centerX, centerY, 0.1f, 0.05f, sprite);
    }

    @Override
    public void showReleased() {
        if (this.checked) {
            this.sprite.setFrame(0);
        } else {
            this.sprite.setFrame(2);
        }

        this.mesh.applyTileUv(this.sprite);
    }

    @Override
    public void showPressed() {
        if (this.checked) {
            this.sprite.setFrame(1);
        } else {
            this.sprite.setFrame(3);
        }

        this.mesh.applyTileUv(this.sprite);
    }
}
