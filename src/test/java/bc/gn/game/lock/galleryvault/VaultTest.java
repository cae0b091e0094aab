/*
 * Robolectric tests hide device files in the vault and bring them back. Before each test, storage
 * permissions are granted and four small files are written under external storage, each holding
 * its own relative path so a restored copy can be traced to its source. Vault lists open from home
 * album buttons, and hide goes through the add screen and returns RESULT_OK to the list by hand.
 * The tests then count rows, check which source files are gone, and read the restored copies under
 * Gallery Vault/Images.
 */
package bc.gn.game.lock.galleryvault;

import static bc.gn.game.lock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.MainActivity;
import bc.gn.game.lock.galleryvault.audios.AudiosActivity;
import bc.gn.game.lock.galleryvault.image.ImagesActivity;
import bc.gn.game.lock.galleryvault.image.add.AddImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/** Hiding photos, videos, audio and files in the vault, and bringing them back. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * External storage root set before each test; every file path in the tests is resolved against
     * it.
     */
    private File storage;

    @Before
    public void deviceHasFiles() throws IOException {
        // Both permissions are granted before any screen is built, so the vault screens find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"DCIM/Camera/beach.jpg", "DCIM/Camera/cat.png", "Music/song.mp3", "Download/notes.pdf"}) {
            File file = new File(storage, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The content is the file's own relative path, so a restored copy tells which
                // source it came from.
                out.write(path.getBytes());
            }
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the target class first, so a wrong navigation fails here rather than on a later
        // view lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** Opens a vault list from the home screen's album button. */
    private static <T extends ImagesActivity> T fromHome(int album, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home.findViewById(album).performClick();
        // Album buttons start their list for a result, so the intent is taken from the for-result
        // queue.
        return open(screen, shadowOf(home).getNextStartedActivityForResult().intent);
    }

    /**
     * Clicking a row selects it; every position must already be laid out, or its view holder is
     * null.
     */
    private static void check(Activity screen, int... positions) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (int position : positions) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    private static int shown(Activity screen) {
        ViewAnimator animator = screen.findViewById(R.id.viewanimator);
        // When the animator shows child 1, the list counts as empty and 0 is returned without
        // reading the adapter; otherwise the adapter's item count is the number shown.
        return animator.getDisplayedChild() == 1 ? 0 : ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** Opens the add screen, checks the given items, hides them and comes back. */
    private static void hide(ImagesActivity vault, int... positions) {
        vault.findViewById(R.id.fab_add).performClick();
        idle();
        // Keeps the whole for-result record so its intent can be handed back with the result
        // below.
        ShadowActivity.IntentForResult add = shadowOf(vault).getNextStartedActivityForResult();
        AddImageActivity adder = open(AddImageActivity.class, add.intent);
        check(adder, positions);
        adder.findViewById(R.id.btn_hide).performClick();
        idle();
        assertTrue(adder.isFinishing());
        // Delivers RESULT_OK with no data to the list, after which it shows the newly hidden
        // items, as the counts in the tests check.
        shadowOf(vault).receiveResult(add.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void hidePhotosAndAudioThenUnhideAPhoto() {
        ImagesActivity photos = fromHome(R.id.image, ImagesActivity.class);
        assertEquals(0, shown(photos));
        // Positions 0 and 1 cover both photos, as the two file checks below confirm.
        hide(photos, 0, 1);
        assertEquals(2, shown(photos));
        assertFalse(new File(storage, "DCIM/Camera/beach.jpg").exists());
        assertFalse(new File(storage, "DCIM/Camera/cat.png").exists());

        AudiosActivity audio = fromHome(R.id.audios, AudiosActivity.class);
        hide(audio, 0);
        assertEquals(1, shown(audio));
        assertFalse(new File(storage, "Music/song.mp3").exists());
        // The pdf was never selected, so it stays where it was.
        assertTrue(new File(storage, "Download/notes.pdf").exists());

        idle();
        check(photos, 0);
        photos.findViewById(R.id.btn_unhide).performClick();
        idle();
        assertEquals(1, shown(photos));
        // The restored photo lands under Gallery Vault/Images rather than its old folder, and its
        // content names the original beach.jpg.
        assertEquals("DCIM/Camera/beach.jpg", readAll(new File(storage, "Gallery Vault/Images/beach.jpg")));
        // Unhiding a photo leaves the hidden audio untouched.
        assertEquals(1, shown(audio));
    }

    @Test
    public void hideOrUnhideWithNothingSelectedOnlySaysSo() {
        ImagesActivity photos = fromHome(R.id.image, ImagesActivity.class);
        // With nothing checked, unhide only shows the toast.
        photos.findViewById(R.id.btn_unhide).performClick();
        idle();
        assertEquals("Select at least one item first", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.fab_add).performClick();
        idle();
        AddImageActivity adder = open(AddImageActivity.class, shadowOf(photos).getNextStartedActivityForResult().intent);
        adder.findViewById(R.id.btn_hide).performClick();
        idle();
        // The add screen stays open and the source photo stays in place when hide is pressed with
        // nothing checked.
        assertFalse(adder.isFinishing());
        assertEquals("Select at least one item first", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "DCIM/Camera/beach.jpg").exists());
    }

    @Test
    public void sameNamedPhotosFromTwoFoldersBothComeBack() throws IOException {
        // A second beach.jpg in another folder, holding its own path, so the two copies can be
        // told apart after restore.
        File other = new File(storage, "Pictures/beach.jpg");
        other.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("Pictures/beach.jpg".getBytes());
        }
        ImagesActivity photos = fromHome(R.id.image, ImagesActivity.class);
        // Positions 0 and 2 pick the two beach.jpg files, as the restore check at the end shows.
        hide(photos, 0, 2);
        assertEquals(2, shown(photos));
        idle();
        check(photos, 0, 1);
        photos.findViewById(R.id.btn_unhide).performClick();
        idle();
        assertEquals(0, shown(photos));
        File back = new File(storage, "Gallery Vault/Images");
        // Both copies restore into one folder under the same name, so one becomes 1_beach.jpg;
        // sets are compared because which source gets which name is not fixed here.
        assertEquals(new HashSet<>(Arrays.asList("DCIM/Camera/beach.jpg", "Pictures/beach.jpg")),
                new HashSet<>(Arrays.asList(readAll(new File(back, "beach.jpg")), readAll(new File(back, "1_beach.jpg")))));
    }

    private static String readAll(File file) {
        try {
            // Decodes with the platform default charset, the same one getBytes used when the file
            // was written.
            return new String(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // A missing file turns into an assertion failure that names it, instead of an
            // IOException.
            throw new AssertionError(file + " is missing", e);
        }
    }
}
