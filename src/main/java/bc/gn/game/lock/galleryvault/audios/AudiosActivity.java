package bc.gn.game.lock.galleryvault.audios;

import bc.gn.game.lock.galleryvault.image.ImagesActivity;

/**
 * The vault's list of hidden audios.
 */
public class AudiosActivity extends ImagesActivity {

    @Override
    protected String getKind() {
        return "Audios";
    }
}
