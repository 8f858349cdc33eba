/*
 * Tests click song and album menu items and then check what they start: share intents wrapped in a
 * chooser, the request to grant write-settings access, the song info dialog, the tag editor, and
 * artwork choices saved per album. Started activities are read from the activity's or
 * application's shadow, and dialogs from the last one shown. The artwork test goes through the
 * chooser dialog twice. Its second pass checks the dialog's rows against the choice saved in the
 * first pass.
 */
package app.music.actions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import app.TestMedia;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.library.model.UserSelectedArtwork;
import app.tagwrite.TagEditorDialog;
import app.util.AppContext;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrelio.amp_library.KoalaApp;
import com.mlsdev.rximagepicker.HiddenActivity;
import com.mlsdev.rximagepicker.RxImagePicker;

import music.musica.musicplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static app.music.actions.ItemMenus.album;
import static app.music.actions.ItemMenus.await;
import static app.music.actions.ItemMenus.popup;
import static app.music.actions.ItemMenus.song;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menus' share, ringtone, song info, tag editor and artwork actions: share and ringtone send
 * their intents, the song info dialog shows the file's tags, the tag editor opens for the song,
 * and the artwork chooser keeps the folder image or a picture from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = TestMedia.ShadowScanner.class)
public class ShareInfoActionsTest {

    /**
     * Each test gets a fresh root, so the library and any images written next to it do not carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The tag editor callback collects each dialog the listener creates, so a test can read the
     * dialog's arguments without showing it.
     */
    static PopupMenu songMenu(FragmentActivity activity, ArtworkTrack song, List<TagEditorDialog> editors) {
        PopupMenu menu = popup(activity, m -> MediaFiles.inflateSongMenu(m, true));
        menu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, song, editors::add, null, null, null, null));
        return menu;
    }

    /** The intent that a chooser started from the activity offers. */
    static Intent shared(Activity activity) throws InterruptedException {
        // The chooser is started after the click, so the test polls with peek, which leaves the
        // intent queued. Then it takes the intent with get, so the next call sees the next
        // activity started.
        await("a chooser opens", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent being shared, and this returns that inner intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The label of an artwork row (null for the loading row). */
    static String label(View row) {
        TextView label = row.findViewById(R.id.artworkLabel);
        // Rows without the label view yield null and never match a label.
        return label == null ? null : label.getText().toString();
    }

    static String info(MaterialDialog dialog, int row) {
        // Finds the row by its id, then the value text inside that row.
        return ((TextView) dialog.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void shareRingtoneInfoAndTags() throws Exception {
        ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        ArtworkTrack beta = song("Beta");
        List<TagEditorDialog> editors = new ArrayList<>();
        PopupMenu menu = songMenu(activity, beta, editors);

        ItemMenus.click(menu, R.id.share);
        Intent send = shared(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A single song is shared as one stream: the song's content Uri.
        assertEquals(beta.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // an album is shared as its songs
        PopupMenu albumMenu = popup(activity, MediaFiles::inflateAlbumMenu);
        albumMenu.setOnMenuItemClickListener(MediaFiles.createAlbumMenuListener(activity, album("One"), null, null, null));
        ItemMenus.click(albumMenu, R.id.share);
        send = shared(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The album's three songs are shared in track order as a list of stream Uris.
        assertEquals(Arrays.asList(song("Alpha").getUri(), beta.getUri(), song("Gamma").getUri()),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // ringtone: without the grant to write settings the user is sent to grant it
        Application app = RuntimeEnvironment.getApplication();
        // Marking the write-settings operation as errored makes the app behave as though it lacks
        // the grant.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ItemMenus.click(menu, R.id.ringtone);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive click's work runs on the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", grant.getAction());
        // The grant screen is opened for this app's own package Uri.
        assertEquals(Uri.parse("package:music.musica.musicplayer"), grant.getData());

        // song info shows the file's tags
        ItemMenus.click(menu, R.id.songInfo);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each value is read from its row in the info dialog and compared with the tags written by
        // the fixture for Beta, and with its sample rate and path.
        assertEquals("Beta", info(dialog, R.id.title));
        assertEquals("Ann", info(dialog, R.id.artist));
        assertEquals("One", info(dialog, R.id.album));
        assertEquals("2", info(dialog, R.id.track_number));
        assertEquals("8.0 kHz", info(dialog, R.id.sample_rate));
        assertEquals(beta.path, info(dialog, R.id.path));

        // the tag editor opens for the song
        ItemMenus.click(menu, R.id.editTags);
        // Clicking the item creates exactly one editor, which goes through the callback.
        assertEquals(1, editors.size());
        android.os.Bundle args = editors.get(0).getArguments();
        // The check takes the argument bundle's first key and expects the song to be stored under
        // it.
        assertEquals(beta, args.getSerializable(args.keySet().iterator().next()));
    }

    @Test
    public void ringtoneIsSetWhenAllowed() throws Exception {
        ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        ArtworkTrack alpha = song("Alpha");
        // The app-ops mode is left unchanged here, so the ringtone is set without the grant
        // dialog.
        ItemMenus.click(songMenu(activity, alpha, new ArrayList<>()), R.id.ringtone);
        // Setting the ringtone finishes later, so the test waits until the default ringtone Uri
        // equals the song's Uri.
        await("the ringtone is set", () -> alpha.getUri().equals(
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void artworkChooser() throws Exception {
        File music = ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        // The cover is written into the music folder, which holds album One's files, so the
        // chooser can offer it as the folder image.
        File cover = new File(music, "cover.png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", cover);
        Album one = album("One");
        PopupMenu menu = popup(activity, MediaFiles::inflateAlbumMenu);
        menu.setOnMenuItemClickListener(MediaFiles.createAlbumMenuListener(activity, one, null, null, null));

        // the folder's image, chosen and saved
        ItemMenus.click(menu, R.id.artwork);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Rows are added as artwork is found, and a loading row has no label, so the loop below is
        // polled.
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        await("the folder image is offered", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if ("cover.png".equals(label(rows.getChildAt(i)))) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // Selecting the row and pressing OK saves the choice under the album's key. The test
        // expects type 2 and the cover's own path.
        row[0].performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        UserSelectedArtwork saved = ((KoalaApp) AppContext.app).mediaItems.get(one.getKey());
        assertEquals(2, saved.type);
        assertEquals(cover.getPath(), saved.path);

        // a picture from the gallery
        ItemMenus.click(menu, R.id.artwork);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The neutral button starts the gallery pick through the image picker, which launches its
        // hidden activity from the application context.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        Application app = (Application) RxImagePicker.with(activity).context;
        Intent hidden = shadowOf(app).getNextStartedActivity();
        assertEquals(HiddenActivity.class.getName(), hidden.getComponent().getClassName());
        // The hidden activity is built from the intent that was launched, and it then starts a
        // pick for a result.
        HiddenActivity picker = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = new File(tmp.getRoot(), "photo.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Returning the photo's file Uri as the result hands the picture back to the still-open
        // chooser.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        MaterialDialog chooser = dialog;
        RecyclerView pickedRows = chooser.findViewById(R.id.recyclerView);
        // the pick goes in front of the saved choice (both are the user's own pictures)
        String custom = activity.getString(R.string.artwork_type_custom);
        // Both of the first two rows carry the custom label: the new pick in front, then the
        // choice saved before.
        await("the picture is offered first", () -> pickedRows.getChildCount() > 1
                && custom.equals(label(pickedRows.getChildAt(0))) && custom.equals(label(pickedRows.getChildAt(1))));
        // Saving the pick keeps type 2 but copies the bytes to a new file. The file sits under the
        // app's files directory, in a folder named by the hash code of the album key.
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        saved = ((KoalaApp) AppContext.app).mediaItems.get(one.getKey());
        assertEquals(2, saved.type);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(saved.path).toPath()));
        assertTrue(saved.path.startsWith(activity.getFilesDir() + "/fuel/custom_artwork/" + one.getKey().hashCode() + "/"));
    }
}
