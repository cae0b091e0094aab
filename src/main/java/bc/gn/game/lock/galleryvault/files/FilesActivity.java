package bc.gn.game.lock.galleryvault.files;

import bc.gn.game.lock.galleryvault.image.ImagesActivity;

/**
 * The vault's list of hidden files.
 */
public class FilesActivity extends ImagesActivity {

    @Override
    protected String getKind() {
        return "Files";
    }
}
