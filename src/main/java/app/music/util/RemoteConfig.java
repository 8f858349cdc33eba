/*
 * Gathers static helpers for a music player. They read remote and locally stored configuration
 * flags, query the media content provider directly or as Rx streams, edit the "inclexcl" path
 * table, and build the song-information and include/exclude dialogs. They also start playback from
 * search text and supply equalizer presets and file copies. Remote flags come from the JSON in
 * adConfig, which loadAdConfig fills lazily, and each flag method calls it first, so the flag
 * methods can run in any order. The static field position is shared by the search playback path
 * and sortAndFindPosition, and servicePrefs caches the "Service" preferences used by the repeat,
 * shuffle and event methods.
 */
package app.music.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.annimon.stream.Stream;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.consent.Analytics;
import app.consent.ConsentStub;
import app.util.JobRunner;
import app.util.AppUtils;
import app.util.JsonData;
import app.util.AppContext;
import app.util.LogManager;
import app.util.LogTags;
import app.ui.actions.NaturalOrder;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SortKeys;
import app.ui.actions.AppSettings;
import app.image.bitmap.ImageTarget;
import app.image.bitmap.ArtLoadListener;
import app.image.bitmap.ImageState;
import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.Artist;
import app.library.model.ArtworkTrack;
import app.library.model.CategoryItem;
import app.library.model.InclExclItem;
import app.library.model.MediaQuery;
import app.media.browse.PlayOrShuffleObserver;
import app.media.browse.SongLookupObserver;
import app.functions.ErrorHandler;
import app.music.actions.MediaFiles;
import app.music.query.QueryListMapper;
import recycler.adapter.ItemAdapter;
import app.adapter.ItemAdapterContract;
import app.rx.RxAssembly;
import app.music.core.ui.items.EmptyStateItem;
import app.ui.modelviews.TabViewModel;
import c.v.b.c_2;
import c.v.b.d_2$a;

import com.jrt.recyclerview.os.NPELinearLayoutManager;
import com.valrezo.audio.DSPPreset;
import com.calrelio.amp_library.ui.modelviews.InclExclView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import music.musica.musicplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends ConsentStub {

	/**
	 * Start index shared across calls: playFromSearch resets it to 0 and sortAndFindPosition sets
	 * it to the found song's index, so whichever ran last decides its value.
	 */
	public static int position;
	/**
	 * Filled by getServicePrefs on first use; read it through that method, since it stays null
	 * until then.
	 */
	public static app.util.Prefs servicePrefs;
	public static int tagCount;

	/**
	 * Passes one row with the item's path and type columns for the "inclexcl" table to the
	 * database's a method; removeInclExcl matches on the same two columns.
	 */
	public static void addInclExcl(InclExclItem inclExcl) {
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("path", inclExcl.path);
		contentValues.put("type", inclExcl.type);
		AppServices.getInstance().getDatabase().a("inclexcl", contentValues);
	}

	/**
	 * The caller owns the cursor and must close it.
	 */
	public static Cursor queryCursor(Context ctx, MediaQuery mediaQuery) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor cur = cr.query(mediaQuery.uri, mediaQuery.projection, mediaQuery.selection, mediaQuery.selectionArgs, mediaQuery.sortOrder);
		MediaFiles.checkMainThread();
		return cur;
	}

	/**
	 * The player's repeat and shuffle modes as stored; both are 0 (off) when nothing has been stored.
	 */
	public static int getRepeatMode() {
		return getServicePrefs().getInt("ab", 0);
	}

	public static int getShuffleMode() {
		return getServicePrefs().getInt("aa", 0);
	}

	/**
	 * Returns true as soon as one directory lies under a secondary external storage root found by
	 * getExternalRootFor; an empty list, or one where every lookup returns null, gives false.
	 */
	public static boolean anyInExternalStorage(List<String> dirs) {
		boolean found = false;
		for (String dir : dirs) {
			if (getExternalRootFor(new File(dir)) != null) {
				found = true;
			} else {
				found = false;
			}
			if (found) break;
		}
		return found;
	}

	/**
	 * True only when the remote ad config exists, holds key "p", and that value reads as the
	 * boolean true; a missing key, a non-boolean value (which is logged) or a config not yet
	 * loaded all give false.
	 */
	@SuppressWarnings("WeakerAccess")
	public static boolean isPlayerFeatureEnabled() {
		loadAdConfig();
		if (adConfig != null) {
			Boolean allow = null;
			if (adConfig.has("p")) {
				try {
					allow = adConfig.getBoolean("p");
				} catch (JSONException e) {
					LogManager.logThrowable(e, true);
				}
			}
			if (allow != null && allow) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the "Service" preferences on the first call and reuses the same instance afterwards;
	 * AppContext.context must be set before that first call.
	 */
	public static app.util.Prefs getServicePrefs() {
		if (servicePrefs == null) {
			servicePrefs = app.util.Prefs.open(AppContext.context, "Service");
		}
		return servicePrefs;
	}

	/**
	 * Builds, but does not show, a dialog with one key/value row per song property. Labels that
	 * take work (track, disc, size, format, bitrate, sample rate) are computed once and stored on
	 * the item, so a second dialog for the same item reuses them. Genre and play count are fetched
	 * on the io scheduler and written into their rows on the main thread, so those rows may still
	 * be empty when the dialog first appears.
	 */
	public static MaterialDialog createSongInfoDialog(final Context context, final ArtworkTrack item) {
		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams") final View dialogLayout = layoutInflater.inflate(R.layout.dialog_song_info, null);

		final View titleLayout = dialogLayout.findViewById(R.id.title);
		((TextView) titleLayout.findViewById(R.id.key)).setText(R.string.song_title);
		((TextView) titleLayout.findViewById(R.id.value)).setText(item.title);

		final View trackNumberLayout = dialogLayout.findViewById(R.id.track_number);
		((TextView) trackNumberLayout.findViewById(R.id.key)).setText(R.string.track_number);
		final TextView trackNumberText = trackNumberLayout.findViewById(R.id.value);
		// A track of -1 means no number is stored on the item, so the tag data read through
		// getTagInfo supplies it instead.
		if (item.trackNumberLabel == null) {
			if (item.track == -1) {
				item.trackNumberLabel = String.valueOf(item.getTagInfo().trackNo);
			} else {
				item.trackNumberLabel = String.valueOf(item.track);
			}
		}
		trackNumberText.setText(String.valueOf(item.trackNumberLabel));

		final View artistNameLayout = dialogLayout.findViewById(R.id.artist);
		((TextView) artistNameLayout.findViewById(R.id.key)).setText(R.string.artist_title);
		((TextView) artistNameLayout.findViewById(R.id.value)).setText(item.artistName);

		final View albumNameLayout = dialogLayout.findViewById(R.id.album);
		((TextView) albumNameLayout.findViewById(R.id.key)).setText(R.string.album_title);
		((TextView) albumNameLayout.findViewById(R.id.value)).setText(item.albumName);

		final View genreLayout = dialogLayout.findViewById(R.id.genre);
		((TextView) genreLayout.findViewById(R.id.key)).setText(R.string.genre_title);
		final TextView genre = genreLayout.findViewById(R.id.value);
		// GenreNameConsumer receives the genre on the main thread; errors go to
		// ErrorHandler.INSTANCE and leave the row as it is.
		item.getGenre().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GenreNameConsumer(genre), ErrorHandler.INSTANCE);

		final View albumArtistLayout = dialogLayout.findViewById(R.id.album_artist);
		((TextView) albumArtistLayout.findViewById(R.id.key)).setText(R.string.album_artist_title);
		((TextView) albumArtistLayout.findViewById(R.id.value)).setText(item.albumArtistName);

		final View durationLayout = dialogLayout.findViewById(R.id.duration);
		((TextView) durationLayout.findViewById(R.id.key)).setText(R.string.sort_song_duration);
		((TextView) durationLayout.findViewById(R.id.value)).setText(item.getDurationLabel());

		final View pathLayout = dialogLayout.findViewById(R.id.path);
		((TextView) pathLayout.findViewById(R.id.key)).setText(R.string.song_info_path);
		((TextView) pathLayout.findViewById(R.id.value)).setText(item.path);

		final View discNumberLayout = dialogLayout.findViewById(R.id.disc_number);
		((TextView) discNumberLayout.findViewById(R.id.key)).setText(R.string.disc_number);
		final TextView discNumberText = discNumberLayout.findViewById(R.id.value);
		// Same fallback as the track number: -1 falls back to the tag's disc number.
		if (item.discNumberLabel == null) {
			if (item.discNumber == -1) {
				item.discNumberLabel = String.valueOf(item.getTagInfo().discNumber);
			} else {
				item.discNumberLabel = String.valueOf(item.discNumber);
			}
		}
		discNumberText.setText(String.valueOf(item.discNumberLabel));

		final View fileSizeLayout = dialogLayout.findViewById(R.id.file_size);
		((TextView) fileSizeLayout.findViewById(R.id.key)).setText(R.string.song_info_file_size);
		final TextView fileSize = fileSizeLayout.findViewById(R.id.value);

		// An empty or null path leaves the label null, so the size row stays blank and the label
		// is tried again the next time.
		if (item.fileSizeLabel == null) {
			if (!TextUtils.isEmpty(item.path)) {
				long length = new File(item.path).length();
				// File.length() returns 0 for a missing file, which lands here and shows "0".
				if (length <= 0) {
					item.fileSizeLabel = "0";
				} else {
					final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
					// The unit index is the whole number of 1024 powers: 1536 bytes gives
					// log10(1536)/log10(1024) ≈ 1.06, so index 1, and 1536/1024 = 1.5 is formatted
					// as "1.5 KB"; 500 bytes gives index 0 and "500 B".
					int digitGroups = (int) (Math.log10(length) / Math.log10(1024));
					item.fileSizeLabel = new DecimalFormat("#,##0.#").format(length / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
				}
			}
		}
		fileSize.setText(item.fileSizeLabel);

		final View formatLayout = dialogLayout.findViewById(R.id.format);
		((TextView) formatLayout.findViewById(R.id.key)).setText(R.string.song_info_format);
		final TextView formatText = formatLayout.findViewById(R.id.value);
		if (item.formatLabel == null) {
			item.formatLabel = item.getTagInfo().format;
		}
		formatText.setText(item.formatLabel);

		final View bitrateLayout = dialogLayout.findViewById(R.id.bitrate);
		((TextView) bitrateLayout.findViewById(R.id.key)).setText(R.string.song_info_bitrate);
		final TextView bitrateText = bitrateLayout.findViewById(R.id.value);
		if (item.bitrateLabel == null) {
			//noinspection StringConcatenationMissingWhitespace
			item.bitrateLabel = item.getTagInfo().bitrate + AppContext.context.getString(R.string.song_info_bitrate_suffix);
		}
		bitrateText.setText(item.bitrateLabel);

		final View sampleRateLayout = dialogLayout.findViewById(R.id.sample_rate);
		((TextView) sampleRateLayout.findViewById(R.id.key)).setText(R.string.song_info_sample_Rate);
		final TextView sampleRateText = sampleRateLayout.findViewById(R.id.value);
		// A sample rate of -1 shows "Unknown"; otherwise hertz are shown in thousands, so 44100
		// becomes "44.1" followed by the suffix string.
		if (item.sampleRateLabel == null) {
			int sampleRate = item.getTagInfo().sampleRate;
			if (sampleRate == -1) {
				item.sampleRateLabel = "Unknown";
			} else {
				//noinspection StringConcatenationMissingWhitespace
				item.sampleRateLabel = (sampleRate/1000f) + AppContext.context.getString(R.string.song_info_sample_rate_suffix);
			}
		}
		sampleRateText.setText(item.sampleRateLabel);

		final View playCountLayout = dialogLayout.findViewById(R.id.play_count);
		((TextView) playCountLayout.findViewById(R.id.key)).setText(R.string.song_info_play_count);
		final TextView playCount = playCountLayout.findViewById(R.id.value);
		// getPlayCount runs inside fromCallable on the io scheduler, off the thread that builds
		// the dialog; the count is set as text on the main thread.
		Observable.fromCallable(() -> item.getPlayCount(context))
				.subscribeOn(
						Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						count -> playCount.setText(String.valueOf(count)), ErrorHandler.INSTANCE);

		final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.title(context.getString(R.string.dialog_song_info_title));
		builder.customView(dialogLayout, false);
		builder.negativeText(R.string.close);
		return new MaterialDialog(builder);
	}

	/**
	 * Deletes rows whose path and type both match the item. Single quotes in the path are doubled
	 * before it goes into the WHERE text, so a path part Rock'n becomes 'Rock''n'. The database's
	 * a method is called with the table name only when at least one row was deleted.
	 */
	public static void removeInclExcl(InclExclItem inclExcl) {
		c.v.b.d_2 i = AppServices.getInstance().getDatabase();
		int count = i.a().delete("inclexcl", "path" + " = '" + inclExcl.path.replaceAll("'", "''") + "' AND " + "type" + " = " + inclExcl.type, new String[]{});
		if (count > 0) {
			i.a(Collections.singleton("inclexcl"));
		}
	}

	/**
	 * Each Collections.sort is stable, so the last sort is the main key: the result is ordered by
	 * disc, then track, then album, then album artist, and reordering the calls changes which key
	 * wins. The list is sorted in place and also returned; every element must be an ArtworkTrack.
	 */
	public static List sortSongsMultiKey(List songs) throws Exception {
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> s1.getAlbumArtist().compareTo(s2.getAlbumArtist()));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> s1.getAlbum().compareTo(s2.getAlbum()));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.track, s2.track));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.discNumber, s2.discNumber));
		return songs;
	}

	/**
	 * Passes the message to the record method of the "Service" preferences.
	 */
	public static void recordServiceEvent(String message) {
		getServicePrefs().record(message);
	}

	/**
	 * Prefers the fetched remote value "allow_send" once analytics are initialized and fetched.
	 * Before that, it parses the locally stored setting "al" as JSON and reads its "a" boolean. A
	 * missing value, an empty setting, a parse failure or a non-boolean value all leave the
	 * default false.
	 */
	public static boolean isSharingAllowed() {
		boolean ret = false;
		if (Analytics.isInitialized() && Analytics.isFetched()) {
			Boolean allow = Analytics.getValue("allow_send").asBoolean();
			if (allow != null) {
				ret = allow;
			}
		} else {
			JSONObject conf = null;
			String allowed = AppSettings.getString("al", "");
			if (allowed != null && allowed.length() > 0) {
				try {
					conf = new JsonData(allowed);
				} catch (Exception e) {
				}
			}
			if (conf != null) {
				Boolean allow = null;
				if (conf.has("a")) {
					try {
						allow = conf.getBoolean("a");
					} catch (JSONException e) {
						LogManager.logThrowable(e, true);
					}
				}
				if (allow != null) {
					ret = allow;
				}
			}
		}
		return ret;
	}

	public static boolean isValidString(String actualString) {
		if (actualString != null && actualString.length() == 0) {
		}
		return false;
	}

	/**
	 * Must run off the main thread and returns null on it. The Glide request is handed to
	 * JobRunner.runOnUiThread while this thread polls state.done every 100 ms, so waiting on the
	 * UI thread itself would block that hand-off. The result is state.bitmap, which may be null
	 * when the load failed or the wait was interrupted.
	 */
	@WorkerThread
	public static Bitmap loadSongBitmap(final ArtworkTrack song, final int size) {
		if (AppUtils.isMainThread()) {
			LogManager.logInfo("Refusing to get specific bitmap on UI thread");
			return null;
		}
		final ImageState state = new ImageState(null);
		JobRunner.runOnUiThread(() -> {
			try {
				RequestManager requestManager = Glide.with(AppContext.context);
				DrawableTypeRequest request = requestManager.load(song);
				BitmapTypeRequest bitmapRequest = request.asBitmap();
				bitmapRequest.centerCrop();
				bitmapRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
				//noinspection unchecked
				bitmapRequest.listener(new ArtLoadListener(state));
				bitmapRequest.into(new ImageTarget(size, size, state));
			} catch (IllegalArgumentException e) {
				// Marks the state done on a request error so the polling loop below can exit.
				state.done = true;
				LogManager.logThrowable(e, true);
			}
		});
		// Wait until the load has finished or failed, or the thread is interrupted.
		while (!state.done) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Keeps the interrupt for the caller and stops waiting.
				Thread.currentThread().interrupt();
				break;
			}
		}
		return state.bitmap;
	}

	/**
	 * Decides whether enough hours have passed since the last ad for the given average. The "l"
	 * array holds rising bitrate steps and "k" the hour count for each step, and the hours are
	 * interpolated linearly between the two steps around average. Example: with l = [128, 256,
	 * 320], k = [24, 12, 6] and average 192, the loop stops at index 1 with low step 128, and (12
	 * − 24) × (192 − 128)/(256 − 128) + 24 = 18, so the result is true once the last ad is more
	 * than 18 hours old. Returns false when the config is missing or "d" is not true.
	 */
	public static boolean isWithinScheduledWindow(int average) {
		loadAdConfig();
		boolean ret = false;

		JSONObject conf = adConfig;
		if (conf != null) {
			long lastAd = AppContext.getLastAdTime();
			Boolean enabled = null;
			if (conf.has("d")) {
				try {
					enabled = conf.getBoolean("d");
				} catch (JSONException e) {
					LogManager.logThrowable(e, true);
				}
			}
			if (enabled != null && enabled) {
				// If "k" or "l" is missing or unreadable, mts stays 0 and the check below reduces
				// to the last ad time being before now.
				int mts = 0;
				try {
					if (conf.has("k") && conf.has("l")) {
						JSONArray mtsValues = conf.getJSONArray("k");
						JSONArray bitrates = conf.getJSONArray("l");
						int highIndex = 0;
						int lowIndex = 0;
						int bitrateLow = 0;
						int bitrateHigh;
						while (true) {
							// Average above every step: both indices point at the last step, so
							// mts and mtsLow are equal and the interpolation keeps the last hour
							// count.
							if (highIndex >= bitrates.length()) {
								highIndex = lowIndex;
								bitrateHigh = 0;
								break;
							}
							// Average at or below the first step stops with both indices at 0 and
							// bitrateLow 0, which yields the first hour count.
							if (average <= bitrates.getInt(highIndex)) {
								bitrateHigh = bitrates.getInt(highIndex);
								break;
							}
							bitrateLow = bitrates.getInt(highIndex);
							lowIndex = highIndex;
							highIndex++;
						}
						int mtsLow = mtsValues.getInt(lowIndex);
						mts = mtsValues.getInt(highIndex);
						if (bitrateHigh != bitrateLow) {
							// Interpolate between the two surrounding bitrate steps.
							//noinspection NumericCastThatLosesPrecision
							mts = (int) ((mts - (double) mtsLow) * ((average - (double) bitrateLow) / (bitrateHigh - (double) bitrateLow)) + mtsLow);
						}
					}
				} catch (JSONException e) {
					LogManager.logThrowable(e, true);
				}
				// mts counts hours; TimeUnit turns it into milliseconds before it is added to the
				// last ad time.
				if (lastAd + TimeUnit.HOURS.toMillis(mts) < System.currentTimeMillis()) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Logs the text and then runs the same search playback as playFromSearch.
	 */
	public static void playUnstructured(Activity activity, String text) {
		LogTags.SEARCH("Play unstructured " + text);
		playFromSearch(activity, text);
	}

	/**
	 * Maps positions 0 to 21 to named presets of ten values each, and any other position returns
	 * null. The third constructor argument always equals pos. Names come from string resources
	 * through AppContext.instance, which must be set.
	 */
	public static DSPPreset getEqualizerPreset(int pos) {
		DSPPreset preset = null;
		switch (pos) {
			case 0: {
				preset = new DSPPreset(-1.0, new Double[]{5.0, 5.0, 4.0, 0.0, 0.0, 0.0, 3.0, 3.0, 3.0, 1.5}, 0, AppContext.instance.getString(R.string.ACOUSTIC));
				break;
			}
			case 1: {
				preset = new DSPPreset(-10.0, new Double[]{9.0, 4.5, -7.0, -7.0, -3.0, -4.0, 1.0, -1.0, -4.0, -12.0}, 1, AppContext.instance.getString(R.string.BASS_BOOSTER));
				break;
			}
			case 2: {
				preset = new DSPPreset(0.0, new Double[]{-6.0, -5.0, -4.0, -3.0, -2.0, -1.0, 0.0, 0.0, 0.0, 0.0}, 2, AppContext.instance.getString(R.string.BASS_REDUCER));
				break;
			}
			case 3: {
				preset = new DSPPreset(-1.0, new Double[]{5.0, 4.5, 3.5, 3.0, 0.0, 0.0, 1.0, 2.0, 3.0, 3.2}, 3, AppContext.instance.getString(R.string.CLASSICAL));
				break;
			}
			case 4: {
				preset = new DSPPreset(0.0, new Double[]{3.0, 6.0, 4.5, 0.0, 1.0, 3.0, 4.5, 4.0, 3.0, 0.0}, 4, AppContext.instance.getString(R.string.DANCE));
				break;
			}
			case 5: {
				preset = new DSPPreset(-1.0, new Double[]{4.5, 3.0, 1.0, 0.0, 2.5, 2.0, 0.0, -2.9, -4.0, -5.0}, 5, AppContext.instance.getString(R.string.DEEP));
				break;
			}
			case 6: {
				preset = new DSPPreset(0.0, new Double[]{3.5, 3.0, 0.0, 0.0, -3.0, 1.5, 0.0, 0.0, 3.0, 4.2}, 6, AppContext.instance.getString(R.string.ELECTRONIC));
				break;
			}
			case 7: {
				preset = new DSPPreset(1.0, new Double[]{3.5, 3.0, 0.0, 1.5, -2.5, -2.5, 0.0, -2.0, 0.5, 1.5}, 7, AppContext.instance.getString(R.string.HIP_HOP));
				break;
			}
			case 8: {
				preset = new DSPPreset(-2.0, new Double[]{5.5, 4.5, 3.0, 3.5, 0.0, 0.0, 2.5, 3.0, 4.0, 5.0}, 8, AppContext.instance.getString(R.string.JAZZ));
				break;
			}
			case 9: {
				preset = new DSPPreset(-3.0, new Double[]{6.0, 4.5, 1.5, 1.5, 0.0, 0.0, 0.0, 1.5, 4.5, 6.0}, 9, AppContext.instance.getString(R.string.LATIN));
				break;
			}
			case 10: {
				preset = new DSPPreset(-1.0, new Double[]{5.5, 4.0, 0.0, 0.0, -2.5, 0.0, -1.0, -5.5, 5.0, 0.5}, 10, AppContext.instance.getString(R.string.LOUDNESS));
				break;
			}
			case 11: {
				preset = new DSPPreset(0.0, new Double[]{-3.5, -2.0, -1.0, 1.0, 3.5, 2.0, -0.5, -3.0, 1.5, 0.5}, 11, AppContext.instance.getString(R.string.LOUNGE));
				break;
			}
			case 12: {
				preset = new DSPPreset(2.5, new Double[]{0.0, -1.0, -3.0, -0.5, 0.0, -2.0, 0.5, 1.5, 0.0, 0.5}, 12, AppContext.instance.getString(R.string.PIANO));
				break;
			}
			case 13: {
				preset = new DSPPreset(-0.5, new Double[]{-1.5, -1.0, 0.0, 2.0, 3.5, 3.5, 2.0, 0.0, -1.0, -1.5}, 13, AppContext.instance.getString(R.string.POP));
				break;
			}
			case 14: {
				preset = new DSPPreset(2.0, new Double[]{0.0, 1.5, 0.0, -1.5, -5.0, -4.0, -0.5, 0.0, 0.0, 1.0}, 14, AppContext.instance.getString(R.string.R_AND_B));
				break;
			}
			case 15: {
				preset = new DSPPreset(0.0, new Double[]{2.5, 1.0, 0.0, -1.5, -3.0, -4.0, -2.0, 0.0, 1.0, 2.0}, 15, AppContext.instance.getString(R.string.ROCK));
				break;
			}
			case 16: {
				preset = new DSPPreset(-2.0, new Double[]{5.0, 4.0, 3.0, 1.5, 0.5, -0.5, -2.0, -3.0, -4.0, -5.0}, 16, AppContext.instance.getString(R.string.SMALL_SPEAKERS));
				break;
			}
			case 17: {
				preset = new DSPPreset(0.0, new Double[]{-4.0, -1.0, -0.5, 0.0, 3.0, 4.0, 4.5, 4.0, 1.5, -0.5}, 17, AppContext.instance.getString(R.string.SPOKEN_WORDS));
				break;
			}
			case 18: {
				preset = new DSPPreset(0.0, new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.5, 3.0, 4.0, 5.0}, 18, AppContext.instance.getString(R.string.TREBLE_BOOSTER));
				break;
			}
			case 19: {
				preset = new DSPPreset(0.0, new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, -1.5, -3.0, -4.0, -4.5, -6.0}, 19, AppContext.instance.getString(R.string.TREBLE_REDUCER));
				break;
			}
			case 20: {
				preset = new DSPPreset(1.0, new Double[]{-3.0, -4.0, -4.0, 0.0, 2.0, 2.0, 1.5, 0.0, -1.0, -3.0}, 20, AppContext.instance.getString(R.string.VOCAL_BOOSTER));
				break;
			}
			case 21: {
				preset = new DSPPreset(0.0, new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, 21, AppContext.instance.getString(R.string.FLAT));
			}
		}
		return preset;
	}

	/**
	 * Type 0 shows the whitelist and any other value the blacklist. The negative button deletes
	 * every "inclexcl" row of that type and shows a toast. The list is filled asynchronously after
	 * the dialog is returned, and an empty list shows a single EmptyStateItem instead of rows.
	 */
	public static MaterialDialog createInclExclDialog(final Context context, final int type) {
		@SuppressLint("InflateParams") final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_incl_excl, null);
		final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.title(type == 0 ? R.string.whitelist_title : R.string.blacklist_title);
		builder.customView(dialogLayout, false);
		builder.positiveText(R.string.close);
		builder.negativeText(R.string.pref_title_clear_whitelist);
		builder.onNegative((dialog, which) -> {
			c.v.b.d_2 i = AppServices.getInstance().getDatabase();
			int count = i.a().delete("inclexcl", "type = " + type, new String[]{});
			if (count > 0) {
				i.a(Collections.singleton("inclexcl"));
			}
			AppUtils.showToastResource(type == 0 ? R.string.whitelist_deleted : R.string.blacklist_deleted, Toast.LENGTH_SHORT);
		});

		final MaterialDialog dialog = new MaterialDialog(builder);

		final RecyclerView recyclerView = dialogLayout.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new NPELinearLayoutManager(context));

		final ItemAdapter adapter = new ItemAdapter();
		recyclerView.setAdapter(adapter);

		// One listener instance, built with the adapter and the dialog, is attached to every row
		// view below.
		final InclExclView.ClickListener clickListener = new InclExclClickListener(adapter, dialog);

		(type == 0 ? AppServices.getInstance().getWhitelist() : AppServices.getInstance().getBlacklist())
				.map(inclExcl -> Stream.of(inclExcl).map((com.annimon.stream.function.Function<InclExclItem, ItemAdapterContract>) inclExclItem -> {
					InclExclView view = new InclExclView(inclExclItem);
					view.listener = clickListener;
					return view;
				}).toList()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(items -> {
					if (items.size() == 0) {
						if (type == 0) {
							adapter.setItems(Collections.singletonList(new EmptyStateItem(R.string.whitelist_empty)), false);
						} else {
							adapter.setItems(Collections.singletonList(new EmptyStateItem(R.string.blacklist_empty)), false);
						}
					} else {
						adapter.setItems(items, false);
					}
				}, ErrorHandler.INSTANCE);

		return dialog;
	}

	/**
	 * Shares the song's title, followed by the artist in parentheses when the artist name is
	 * non-empty. The extra text from buildShareText may be null and is passed on to
	 * AppUtils.shareAudio as it is.
	 */
	public static void shareSong(Activity activity, ArtworkTrack item) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(item.title);

			if (item.artistName.length() > 0) {
				sb.append(" (");
				sb.append(item.artistName);
				sb.append(")");
			}

			String shareBy;
			String title = sb.toString();
			shareBy = buildShareText(title);
			AppUtils.shareAudio(activity, item.getUri(), item.path, shareBy);
		} catch (Throwable e) {
		}
	}

	/**
	 * Stores one row for the song's path under the given type, with the same columns addInclExcl
	 * writes.
	 */
	public static void addSongToInclExcl(@NonNull ArtworkTrack song, int type) {
		String path = song.path;
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("path", path);
		contentValues.put("type", type);
		AppServices.getInstance().getDatabase().a("inclexcl", contentValues);
	}

	/**
	 * Converts every song to a path and type pair first, then writes all rows inside one database
	 * transaction. setTransactionSuccessful is reached only if every insert returns without
	 * throwing, and the finally block ends the transaction through the stored transaction object
	 * either way.
	 */
	public static void addSongsToInclExcl(List<ArtworkTrack> songs, final int type) {
		List<InclExclItem> inclExcls = Stream.of(songs).map((com.annimon.stream.function.Function<ArtworkTrack, InclExclItem>) song -> {
			String path = song.path;
			return new InclExclItem(path, type);
		}).toList();
		c.v.b.d_2 db = AppServices.getInstance().getDatabase();
		// Insert all rows inside one transaction.
		c.v.b.d_2.e_2 newTransaction = new c.v.b.d_2.e_2(db.e.get());
		db.e.set(newTransaction);
		db.a().beginTransactionWithListener(newTransaction);
		c.v.b.d_2.f_2 transaction = db.h;
		try {
			Stream.of(inclExcls).map((com.annimon.stream.function.Function<InclExclItem, ContentValues>) inclExcl -> {
				ContentValues contentValues = new ContentValues(2);
				contentValues.put("path", inclExcl.path);
				contentValues.put("type", inclExcl.type);
				return contentValues;
			}).forEach(new InsertValuesConsumer(db));
			if (db.k) {
				db.a("TXN SUCCESS %s", db.e.get());
			}
			db.a().setTransactionSuccessful();
		} finally {
			((d_2$a) transaction).a();
		}
	}

	/**
	 * Runs the query as an Rx stream and lifts it through QueryListMapper with the given row
	 * mapper, so subscribers receive lists of T.
	 */
	public static <T> Observable<List<T>> queryMapped(Context ctx, final Function<Cursor, T> cursorToObject, MediaQuery mediaQuery) {
		return queryRx(ctx, mediaQuery).lift(new QueryListMapper<>(cursorToObject));
	}

	/**
	 * Builds a fresh resolver wrapper on each call and returns a stream that subscribes on the io
	 * scheduler. A failure is logged with the error and the full query text and is still passed on
	 * to the subscriber.
	 */
	public static Observable<com.squareup.sqlbrite2.SqlBrite.Query> queryRx(Context ctx, MediaQuery mediaQuery) {
		c.v.b.g_2 sqlBriteObserver = new c.v.b.g_2(c.v.b.g_2.c, c.v.b.g_2.d);
		ContentResolver mContentResolver = ctx.getContentResolver();
		c_2 mBriteContentResolver = new c_2(mContentResolver, sqlBriteObserver.a, Schedulers.io(), sqlBriteObserver.b);
		mBriteContentResolver.f = false;
		Uri uri = mediaQuery.uri;
		String[] projection = mediaQuery.projection;
		String selection = mediaQuery.selection;
		String[] selectionArgs = mediaQuery.selectionArgs;
		String sortOrder = mediaQuery.sortOrder;
		c.v.b.a_2 queryObservable = new c.v.b.a_2(mBriteContentResolver, uri, projection, selection, selectionArgs, sortOrder, false);
		return ((c.v.b.e_2) Observable.create(new c.v.b.b_2(mBriteContentResolver, queryObservable, uri, false))
				.observeOn(mBriteContentResolver.d)
				.compose(mBriteContentResolver.e)
				.to(
						c.v.b.e_2.c))
				.subscribeOn(Schedulers.io())
				.doOnError(
						e -> LogManager.logInfo("Query failed.\nError:" + e.toString() + "\nQuery: " + mediaQuery.toString()));
	}

	/**
	 * Calls the consumer for each row from first to last and closes the cursor in every case. A
	 * null cursor does nothing, and an exception from the consumer is logged and stops the walk at
	 * that row.
	 */
	public static void forEachCursorRow(Context ctx, Consumer<Cursor> consumer, MediaQuery query) {
		Cursor cursor = queryCursor(ctx, query);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						consumer.accept(cursor);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				LogManager.logThrowable(e, true);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Every adapter item must be a TabViewModel. Each tab's sort order becomes its current index
	 * in the adapter, so the third item gets 2. Its enabled flag and that order are saved under
	 * the category's pref key with the "_enabled" and "_sort" suffixes. A local "tabs_changed"
	 * broadcast goes out only after all tabs are written.
	 */
	public static void saveTabsAndNotify(ItemAdapter adapter, app.util.Prefs prefs, Activity activity, MaterialDialog dialog, DialogAction item) {
		Stream.of(adapter.getItems()).indexed().forEach(indexedItem -> {
			TabViewModel tab = (TabViewModel) indexedItem.getSecond();
			tab.categoryItem.sortOrder = indexedItem.getFirst();
			CategoryItem category = tab.categoryItem;
			prefs.putBoolean(category.getPrefKey() + "_enabled", category.enabled);
			prefs.putInt(category.getPrefKey() + "_sort", category.sortOrder);

		});
		Intent i = new Intent("tabs_changed");
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
		lbm.sendBroadcast(i);
	}

	/**
	 * Searches three sources in turn: album artists whose name contains the query, albums matched
	 * by name, artist or album artist, and songs matched by title, album, artist or album artist.
	 * concat subscribes to them one after another, so the first non-empty list in that order wins
	 * and goes to PlayOrShuffleObserver. If all lists are empty, firstOrError delivers an error
	 * instead.
	 */
	public static void playFromSearch(Activity activity, String query) {
		LogTags.SEARCH("Asked to play = " + query);
		// Only a title match sets the start position; an artist or album match starts at 0.
		position = 0;
		Observable albumArtistObservable = RxAssembly.wrap(AppServices.getInstance().getAlbumArtists().first(Collections.emptyList()).flatMapObservable(
				(Function) (Function<List, Observable>) Observable::fromIterable)
				.filter((Predicate<AlbumArtist>) v -> v.name.toLowerCase(Locale.getDefault()).contains(query.toLowerCase()))
				.flatMapSingle(
						(Function<AlbumArtist, ?>) AlbumArtist::getSongs)).map(
				AlbumArtistSongsFunction.INSTANCE);
		Observable albumObservable = RxAssembly.wrap(AppServices.getInstance().getAlbums().first(Collections.emptyList()).flatMapObservable(
				(Function) (Function<List, Observable>) Observable::fromIterable)
				.filter((Predicate<Album>) u -> SortKeys.containsIgnoreCase(u.name, query) || SortKeys.containsIgnoreCase(u.name, query) || Stream.of(u.artists).anyMatch((com.annimon.stream.function.Predicate<Artist>) w -> SortKeys.containsIgnoreCase(w.name, query)) || SortKeys.containsIgnoreCase(u.albumArtistName, query))
				.flatMapSingle(
						(Function<Album, ?>) Album::getSongs)).map(
				AlbumSongsFunction.INSTANCE);

		// Each matching song expands to its album's songs, mapped through SongAlbumSongsFunction
		// together with the matched song.
		Observable trackObservable = AppServices.getInstance().getSongs().first(Collections.emptyList()).flatMapObservable(
				(Function) (Function<List, Observable>) Observable::fromIterable)
				.filter((Predicate<ArtworkTrack>) song -> SortKeys.containsIgnoreCase(song.title, query) || SortKeys.containsIgnoreCase(song.albumName, query) || SortKeys.containsIgnoreCase(song.artistName, query) || SortKeys.containsIgnoreCase(song.albumArtistName, query))
				.flatMapSingle(
						(Function<ArtworkTrack, ?>) song -> song.getAlbum().getSongs().map(new SongAlbumSongsFunction(song)));

		ObjectHelper.requireNonNull(albumArtistObservable, "source1 is null");
		ObjectHelper.requireNonNull(albumObservable, "source2 is null");
		ObjectHelper.requireNonNull(trackObservable, "source3 is null");
		Observable.concat(albumArtistObservable, albumObservable, trackObservable)
				.filter(
						(Predicate<List>) list -> !list.isEmpty())
				.firstOrError().subscribe(new PlayOrShuffleObserver(activity));

	}

	/**
	 * Finds the secondary external storage root that holds f, or returns null. Roots come from
	 * getExternalFilesDirs minus the primary directory, cut before "/Android/data" and made
	 * canonical, so "/storage/sdcard1/Android/data/app/files/external" yields "/storage/sdcard1".
	 * Devices lacking getExternalFilesDirs throw NoSuchMethodError, which leaves the list empty
	 * and the result null.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getExternalRootFor(File f) {
		List<String> roots = new ArrayList<>();
		try {
			final File[] externalFilesDirs = AppContext.context.getExternalFilesDirs("external");
			if (externalFilesDirs != null && externalFilesDirs.length > 0) {
				for (File arg : externalFilesDirs) {
					if (arg != null) {
						File argf = arg;
						if (!argf.equals(AppContext.context.getExternalFilesDir("external"))) {
							int index = argf.getAbsolutePath().lastIndexOf("/Android/data");
							if (index < 0) {
								Log.w("TaggerUtils", "Unexpected external file dir: " + argf.getAbsolutePath());
							} else {
								String s = argf.getAbsolutePath().substring(0, index);
								try {
									s = new File(s).getCanonicalPath();
								} catch (IOException e) {
									// Keep non-canonical path.
								}
								roots.add(s);
							}
						}
					}
				}
			}
		} catch (NoSuchMethodError e) {
		}

		// f matches a root when its canonical path starts with it; an IOException while resolving
		// f ends the search with null.
		try {
			for (String root : roots.toArray(new String[roots.size()])) {
				if (f.getCanonicalPath().startsWith(root)) {
					return root;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Returns null unless the remote flag "show_shared_by" reads true. Otherwise it returns the
	 * title (omitted when null), a " - " separator, the "sent using" string and the app's store
	 * page address.
	 */
	@Nullable
	public static String buildShareText(String originalTitle) {
		Boolean includeShareBy = Analytics.getValue("show_shared_by").asBoolean();
		if (includeShareBy != null ? includeShareBy : false) {
			StringBuilder sb = new StringBuilder();
			if (originalTitle != null) {
				sb.append(originalTitle);
			}
			sb.append(" - ").append(AppContext.instance.getString(R.string.sent_using)).append(" https://play.google.com/store/apps/details?id=").append("music.musica.musicplayer");
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Same stable multi-sort as sortSongsMultiKey without the album artist step, giving disc, then
	 * track, then album.
	 */
	public static List sortSongsByTrack(List songs) throws Exception {
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> s1.getAlbum().compareTo(s2.getAlbum()));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.track, s2.track));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.discNumber, s2.discNumber));
		return songs;
	}

	/**
	 * Orders by disc then track, and stores the song's index in the static position field. That
	 * index is -1 when the list holds no element equal to song.
	 */
	public static List sortAndFindPosition(ArtworkTrack song, List songs) throws Exception {
		// Track is sorted first and disc last; since Collections.sort is stable, songs on the same
		// disc keep their track order.
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.track, s2.track));
		Collections.sort(songs, (ArtworkTrack s1, ArtworkTrack s2) -> NaturalOrder.compare(s1.discNumber, s2.discNumber));
		position = songs.indexOf(song);
		return songs;
	}

	/**
	 * Creates missing parent directories and the target file, then copies the whole source from
	 * position 0. FileOutputStream opens the target truncated, so old content is replaced. Both
	 * channels are closed in the finally block, source first.
	 */
	public static void copyFile(File fromFile, File toFile) throws IOException {
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		if (!toFile.exists()) {
			toFile.createNewFile();
		}
		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(fromFile).getChannel();
			destination = new FileOutputStream(toFile).getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	/**
	 * Copies the whole file into the caller's stream at channel position 0. It closes the channel
	 * taken from that stream in the finally block, although the caller opened it.
	 */
	public static void copyFileToStream(File fromFile, FileOutputStream toFile) throws IOException {
		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(fromFile).getChannel();
			destination = toFile.getChannel();
			destination.transferFrom(source, 0, source.size());
		} finally {
			if (source != null) {
				source.close();
			}
			if (destination != null) {
				destination.close();
			}
		}
	}

	/**
	 * Parsed remote ad configuration; it is null until loadAdConfig succeeds.
	 */
	public static JsonData adConfig;

	/**
	 * Loads at most once: it does nothing while adConfig is set. While analytics are not
	 * initialized, the "ad_config3" value is empty or parsing fails, the field stays null, so the
	 * next call tries again.
	 */
	public static void loadAdConfig() {
		if (adConfig == null) {
			if (Analytics.isInitialized()) {
				String config = Analytics.getValue("ad_config3").asString();
				if (config != null && config.length() > 0) {
					try {
						adConfig = new JsonData(config);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * True while the remote values have not been fetched, so the built-in defaults are in use.
	 */
	public static boolean isDefaultConfig() {
		return !(Analytics.isInitialized() && Analytics.isFetched());
	}

	/**
	 * True when the album artist's name contains either search term, ignoring case; language
	 * serves only as a second term.
	 */
	public static boolean matchesSearchTerms(String str, String language, AlbumArtist albumArtist) throws Exception {
		if (SortKeys.containsIgnoreCase(albumArtist.name, str) || SortKeys.containsIgnoreCase(albumArtist.name, language)) {
			return true;
		}
		return false;
	}

	/**
	 * Gathers every song whose title contains the song name or the full text into one list and
	 * hands it, with the text, to SongLookupObserver.
	 */
	public static void playSong(Activity activity, String text, String songName) {
		LogTags.SEARCH("Play Song " + songName);
		AppServices.getInstance().getSongs().first(Collections.emptyList()).flatMapObservable(
				(Function) (Function<List, Observable>) Observable::fromIterable)
				.filter((Predicate<ArtworkTrack>) song -> SortKeys.containsIgnoreCase(song.title, songName) || SortKeys.containsIgnoreCase(song.title, text))
				.toList()
				.subscribe(new SongLookupObserver(text, activity));
	}

	/**
	 * Hands the first emission of the song list, or an error when there is none, to
	 * playRandomSong.
	 */
	public static void shuffleAllSongs(Activity activity) {
		LogTags.SEARCH("Shuffle All Songs - Party Mode!");
		PlaybackControls.playRandomSong(activity, AppServices.getInstance().getSongs().firstOrError());
	}
}
