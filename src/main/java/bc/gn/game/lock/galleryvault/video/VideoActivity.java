package bc.gn.game.lock.galleryvault.video;

import bc.gn.game.lock.galleryvault.image.ImagesActivity;

/**
 * The vault's list of hidden videos.
 */
public class VideoActivity extends ImagesActivity {

    @Override
    protected String getKind() {
        // This name selects the EXTENSIONS list and the vault folder for this screen.
        return "Videos";
    }
}
