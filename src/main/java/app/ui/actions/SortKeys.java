/*
 * Builds display strings for durations, counts and years from string and plural resources, and
 * provides text-matching helpers: a Jaro-Winkler score over lowercased, NFD-normalised text, a
 * best-word match built on that score, and an article-stripping sort key. The count and duration
 * formatters write through one static Formatter backed by the static builder, clearing it before
 * use and reading the result out.
 */
package app.ui.actions;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

import music.musica.musicplayer.R;

/**
 * Formatting and string matching helpers
 *
 */


public class SortKeys {
	/**
	 * Formatter appends to this shared builder, so each user must call setLength(0) first, or
	 * earlier text leads the result.
	 */
	public static StringBuilder builder = new StringBuilder();
	public static Formatter formatter = new Formatter(builder, Locale.getDefault());

	/**
	 * totalDuration is in seconds; under an hour, of either sign, picks the short format,
	 * otherwise the long one.
	 */
	public static String formatDuration(Context context, long totalDuration) {
		String result;
		builder.setLength(0);
		if (Math.abs(totalDuration) < 3600) {
			result = formatTime(context.getString(R.string.durationformatshort), totalDuration);
		} else {
			result = formatTime(context.getString(R.string.durationformatlong), totalDuration);
		}
		return result;
	}

	/**
	 * Zero folders adds nothing, one uses the singular string, and more use the plural resource; "
	 * | " joins only when both counts are positive, and both zero gives "-".
	 */
	public static String formatFolderAndSongCount(Context context, int folderCount, int songCount) {
		StringBuilder builder = new StringBuilder();

		Resources r = context.getResources();
		if (folderCount == 0) {

		} else if (folderCount == 1) {
			builder.append(context.getString(R.string.onefolder));
		} else {
			String message = r.getQuantityText(R.plurals.Nfolders, folderCount).toString();
			SortKeys.builder.setLength(0);
			formatter.format(message, folderCount);
			builder.append(SortKeys.builder);
		}

		if (songCount > 0 && folderCount > 0) {
			builder.append(" | ");
		}

		if (songCount == 0) {

		} else if (songCount == 1) {
			builder.append(context.getString(R.string.onesong));
		} else {
			String message = r.getQuantityText(R.plurals.Nsongs, songCount).toString();
			SortKeys.builder.setLength(0);
			formatter.format(message, songCount);
			builder.append(SortKeys.builder);
		}

		if (songCount == 0 && folderCount == 0) {
			builder.append("-");
		}

		return builder.toString();
	}

	public static String formatYear(final Context context, final int year) {
		if (year <= 0) {
			return context.getResources().getString(R.string.unknown_year);
		}
		return String.format("%s", year);
	}

	/**
	 * Unlike the folder version, zero of both yields an empty string, and a single album still
	 * goes through the plural resource.
	 */
	public static String formatAlbumAndSongCount(Context context, int albumCount, int songCount) {
		StringBuilder builder = new StringBuilder();

		Resources r = context.getResources();
		if (albumCount > 0) {
			String message = r.getQuantityText(R.plurals.Nalbums, albumCount).toString();
			SortKeys.builder.setLength(0);
			formatter.format(message, albumCount);
			builder.append(SortKeys.builder);
		}

		if (albumCount > 0 && songCount > 0) {
			builder.append(" | ");
		}

		if (songCount == 1) {
			builder.append(context.getString(R.string.onesong));
		} else {
			if (songCount > 0) {
				String message = r.getQuantityText(R.plurals.Nsongs, songCount).toString();
				SortKeys.builder.setLength(0);
				formatter.format(message, songCount);
				builder.append(SortKeys.builder);
			}
		}
		return builder.toString();
	}

	public static String formatSongCount(Context context, int songCount) {
		StringBuilder builder = new StringBuilder();

		Resources r = context.getResources();

		String message = r.getQuantityText(R.plurals.Nsongs, songCount).toString();
		SortKeys.builder.setLength(0);
		formatter.format(message, songCount);
		builder.append(SortKeys.builder);

		return builder.toString();
	}

	/**
	 * Positional args are sign ("- " or ""), hours, total minutes, minute of hour, total seconds
	 * and second of minute, so 3725 gives 1, 62, 2, 3725, 5. The builder is not cleared here.
	 */
	public static String formatTime(String format, long totalDuration) {
		long seconds = Math.abs(totalDuration);

		return formatter.format(format, totalDuration < 0 ? "- " : "", seconds / 3600, seconds / 60, (seconds / 60) % 60, seconds, seconds % 60).toString();
	}

	// Jaro-Winkler similarity
	public static double jaroWinklerSimilarity(String s1, String s2) {

		s1 = s1.toLowerCase();
		s2 = s2.toLowerCase();

		s1 = Normalizer.normalize(s1, Normalizer.Form.NFD);
		s2 = Normalizer.normalize(s2, Normalizer.Form.NFD);

		int[] mtp = matches(s1, s2);

		double m = mtp[0]; // numbers of matches

		// no matches found
		if (m == 0) return 0.0;

		// Jaro score: the average of matches over each string's length and of the share of matches
		// not transposed; mtp[1] is already halved.
		double j = ((m - mtp[1]) / m + (m / s2.length() + m / s1.length())) / 3.0;

		// The Winkler boost applies only at j of 0.7 or more: prefix length times min(0.1,
		// 1/longer length). For "martha" and "marhta": m 6, t 1, j 0.944, prefix 3, so 0.944 +
		// 0.056 × 0.3 rounds to 0.96.
		double jw = j < 0.7 ? j : j + (1.0 - j) * (Math.min(0.1, 1.0 / mtp[3]) * mtp[2]);

		return Math.round(jw * 100.0) / 100.0;
	}

	private static int[] matches(String s1, String s2) {
		String max, min;

		if (s1.length() > s2.length()) {
			max = s1;
			min = s2;
		} else {
			max = s2;
			min = s1;
		}

		// The window half-width is half the longer length minus one, never negative; each
		// longer-string position matches once, taking the first unused equal character in the
		// window.
		int range = Math.max(max.length() / 2 - 1, 0);

		int[] matchIndexes = new int[min.length()];
		Arrays.fill(matchIndexes, -1);

		boolean[] matchFlags = new boolean[max.length()];

		int matches = 0, transpositions = 0;

		// find matches
		for (int i = 0, a = 1; a <= min.length(); i++, a++) {
			char c1 = min.charAt(i);

			int xi = Math.max(i - range, 0);
			int xn = Math.min(i + range + 1, max.length());

			for (int x = xi; x < xn; x++) {
				if (matchFlags[x]) continue;
				if (c1 != max.charAt(x)) continue;

				matchIndexes[i] = x;
				matchFlags[x] = true;

				matches++;
				break;
			}
		}

		char[] ms1 = new char[matches];
		char[] ms2 = new char[matches];

		// collect matched characters
		for (int i = 0, si = 0; i < min.length(); i++) {
			if (matchIndexes[i] != -1) {
				ms1[si] = min.charAt(i);
				si++;
			}
		}

		for (int i = 0, si = 0; i < max.length(); i++) {
			if (matchFlags[i]) {
				ms2[si] = max.charAt(i);
				si++;
			}
		}

		// count transpositions
		for (int i = 0; i < matches; i++) {
			// Matched characters are compared in order; each mismatched pair counts one, and the
			// total is halved on return.
			if (ms1[i] != ms2[i])
				transpositions++;
		}

		// prefix match length
		int prefixMatchLength = 0;
		// The prefix runs over s1 and s2 directly, bounded only by the shorter length, so it has
		// no fixed cap.
		for (int i = 0; i < min.length() && s1.charAt(i) == s2.charAt(i); i++) prefixMatchLength++;

		return new int[]{
				matches, // number of matches
				transpositions / 2, // half transpositions number
				prefixMatchLength, // prefix match length
				max.length()}; // max string length
	}

	public static double bestMatchScore(String string, String substring) {
		double jaroScore = 0;

		if (TextUtils.isEmpty(string) || TextUtils.isEmpty(substring)) {
			return jaroScore;
		}

		// Splits on single whitespace characters; with more than one word each is scored, then the
		// whole string competes too, so "the beatles" against "beatles" scores 1.0.
		String substrings[] = string.split("\\s");

		if (substrings.length > 1) {
			for (String str : substrings) {
				double score = jaroWinklerSimilarity(str, substring);
				if (score > jaroScore) {
					jaroScore = score;
				}
			}
		}

		jaroScore = Math.max(jaroWinklerSimilarity(string, substring), jaroScore);

		return jaroScore;
	}

	/**
	 * Removes a leading "the ", "an " or "a " after optional spaces, a trailing ", the", ", an" or
	 * ", a", and every [ ] ( ) ! ? . , ' character.
	 */
	public static Pattern articlePattern = Pattern.compile("^(?i)\\s*(?:the |an |a )|(?:, the|, an|, a)\\s*$|[\\[\\]()!?.,']");

	public static String normalizeForSort(final String label) {
		if (!TextUtils.isEmpty(label)) {
			// "The Wall (Live)" becomes "wall live"; empty or null input gives "".
			return articlePattern.matcher(label).replaceAll("").trim().toLowerCase();
		} else return "";
	}

	public static String formatAlbumCount(Context context, int albumCount) {
		StringBuilder builder = new StringBuilder();

		Resources r = context.getResources();

		String message = r.getQuantityText(R.plurals.Nalbums, albumCount).toString();
		SortKeys.builder.setLength(0);
		formatter.format(message, albumCount);
		builder.append(SortKeys.builder);

		return builder.toString();
	}

	public static boolean containsIgnoreCase(String string, String substring) {
		return string.toLowerCase().contains(substring.toLowerCase());
	}
}
