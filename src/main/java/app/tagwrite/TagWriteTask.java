/*
 * Writes edited tag values into a list of audio files on a background thread and reports progress
 * and the result to a dialog fragment. For each path, doInBackground reads the current Tag, merges
 * the non-null field values into a TagEditData and, if anything differs, writes the tag to a copy
 * in the app's files directory. It then copies that copy back through a SAF document descriptor or
 * by a plain file copy. onProgressUpdate and onPostExecute cast the callback to TagWriteListener
 * to drive its progress dialog and dismiss its fragment.
 */
package app.tagwrite;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import app.util.AppContext;
import app.util.LogManager;
import app.util.AppUtils;
import app.music.util.RemoteConfig;
import app.ui.actions.MediaStoreHelper;
import app.library.model.TagEditData;
import app.util.documents.DocumentFile;
import app.util.documents.TreeDocumentFile;

import prirelor.gmmp.audioengine.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import music.musica.musicplayer.R;

/**
 * The Boolean result is true when at least one path got through without an IOException, and each
 * Integer progress value is the index of a path just handled.
 */
public class TagWriteTask extends AsyncTask<Void, Integer, Boolean>
{
	/**
	 * updateExtended gates albumArtist and trackNumber, while updateBasic gates trackName, genre,
	 * composer, discNumber, lyrics and comment.
	 */
	public boolean updateExtended;
	public boolean updateBasic;

	/**
	 * paths drives the loop, and documents is read at the same index only when SAF storage is in
	 * use.
	 */
	public List<String> paths;
	public List<DocumentFile> documents;

	/**
	 * A null field leaves the file's existing value unchanged.
	 */
	public String trackName;
	public String album;
	public String artist;
	public String albumArtist;
	public String genre;
	public String year;
	public String trackNumber;
	public String discNumber;
	public String lyrics;
	public String comment;
	public String grouping;
	public String composer;

	public TagTaskCallback callback;
	/**
	 * Holds temporary copies that are not yet deleted, and the finally block of each iteration
	 * empties it.
	 */
	public List<File> tempFiles = new ArrayList<>();

	public TagWriteTask()
	{
	}

	/**
	 * The parameter order differs from the field order, so callers must pass trackName,
	 * albumArtist, artist, album, year and so on in exactly this sequence.
	 */
	public TagWriteTask(boolean updateExtended, boolean updateBasic, List<String> paths, List<DocumentFile> documents, String trackName, String albumArtist, String artist, String album, String year, String genre, String composer, String discNumber, String trackNumber, String lyrics, String comment, String grouping, TagTaskCallback callback)
	{
		this.updateExtended = updateExtended;
		this.updateBasic = updateBasic;

		this.paths = paths;
		this.documents = documents;

		this.trackName = trackName;
		this.albumArtist = albumArtist;
		this.artist = artist;
		this.album = album;
		this.year = year;
		this.genre = genre;
		this.composer = composer;
		this.discNumber = discNumber;
		this.trackNumber = trackNumber;
		this.lyrics = lyrics;
		this.comment = comment;
		this.grouping = grouping;

		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(Void... voids)
	{
		File tmpFile;

		boolean successOnce = false;
		// The storage mode is decided once for the whole batch, so documents must hold one
		// entry per path at the same index whenever SAF is used.
		final boolean useSAF = RemoteConfig.anyInExternalStorage(paths);

		for (int i = 0; i < paths.size(); i++)
		{
			String path = paths.get(i);

			try
			{
				File targetFile = new File(path);
				Tag tagFromFile = new Tag(path);

				// TagEditData starts from the file's current values, and each write flag set below
				// marks one field whose new value differs, so artist "A" over an existing "A" sets
				// nothing.
				TagEditData tagEditData = new TagEditData(tagFromFile);

				// Written regardless of the update flags
				if(artist != null && (tagEditData.artist == null || !tagEditData.artist.equals(artist)))
				{
					tagEditData.artist = artist;
					tagEditData.writeArtist = true;
				}

				if(album != null && (tagEditData.album == null || !tagEditData.album.equals(album)))
				{
					tagEditData.album = album;
					tagEditData.writeAlbum = true;
				}

				if(grouping != null && (tagEditData.grouping == null || !tagEditData.grouping.equals(grouping)))
				{
					tagEditData.grouping = grouping;
					tagEditData.writeGrouping = true;
				}

				if(year != null && (tagEditData.year == null || !tagEditData.year.equals(year)))
				{
					tagEditData.year = year;
					tagEditData.writeYear = true;
				}

				if(updateExtended)
				{
					if(albumArtist != null && (tagEditData.albumArtist == null || !tagEditData.albumArtist.equals(albumArtist)))
					{
						tagEditData.albumArtist = albumArtist;
						tagEditData.writeAlbumArtist = true;
					}

					if(trackNumber != null && (tagEditData.trackNo == null || !tagEditData.trackNo.equals(trackNumber)))
					{
						tagEditData.trackNo = trackNumber;
						tagEditData.writeTrackNo = true;
					}
				}

				if(updateBasic)
				{
					if(trackName != null)
					{
						if(tagEditData.trackName == null || !tagEditData.trackName.equals(trackName))
						{
							tagEditData.trackName = trackName;
							tagEditData.writeTrackName = true;
						}
					}

					if(genre != null)
					{
						if(tagEditData.genre == null || !tagEditData.genre.equals(genre))
						{
							tagEditData.genre = genre;
							tagEditData.writeGenre = true;
						}
					}

					if(composer != null)
					{
						if(tagEditData.composer == null || !tagEditData.composer.equals(composer))
						{
							tagEditData.composer = composer;
							tagEditData.writeComposer = true;
						}
					}

					if(discNumber != null)
					{
						if(tagEditData.discNumber == null || !tagEditData.discNumber.equals(discNumber))
						{
							tagEditData.discNumber = discNumber;
							tagEditData.writeDiscNumber = true;
						}
					}

					if(lyrics != null)
					{
						if(tagEditData.lyrics == null || !tagEditData.lyrics.equals(lyrics))
						{
							tagEditData.lyrics = lyrics;
							tagEditData.writeLyrics = true;
						}
					}

					if(comment != null)
					{
						if(tagEditData.comment == null || !tagEditData.comment.equals(comment))
						{
							tagEditData.comment = comment;
							tagEditData.writeComment = true;
						}
					}
				}

				// Only touch the file when at least one value differs from the existing tag
				if(tagEditData.hasPendingChanges())
				{
					// The temporary copy is named after the target, so two paths sharing a file
					// name reuse the same location, which is safe only because each iteration
					// clears tempFiles.
					tmpFile = new File(AppContext.context.getFilesDir(), targetFile.getName());
					tempFiles.add(tmpFile);

					// Work on a temporary copy of the file
					RemoteConfig.copyFile(targetFile, tmpFile);

					// Re-read the tags of the copy and stop if its track name differs from the original's
					Tag tempTag = new Tag(tmpFile.getAbsolutePath());
					boolean areTagsTheSame = tagFromFile.getTrackName().equals(tempTag.getTrackName());

					if(areTagsTheSame)
					{
						tagEditData.writeToFile(tempTag, tmpFile.getAbsolutePath());
					}
					else
					{
						// This ends the whole batch, not just this file, while paths already
						// written still count toward the result.
						break;
					}

					if(useSAF)
					{
						// Index i must line up with paths; a shorter documents list throws
						// IndexOutOfBoundsException, which is not caught here.
						DocumentFile documentFile = documents.get(i);

						if(documentFile != null)
						{
							// The cast assumes every SAF entry is a TreeDocumentFile, and the "w"
							// mode opens the document for writing.
							ParcelFileDescriptor descriptor = AppContext.context.getContentResolver().openFileDescriptor(((TreeDocumentFile) documentFile).uri, "w");

							if(descriptor != null)
							{
								try
								{
									RemoteConfig.copyFileToStream(tmpFile, new FileOutputStream(descriptor.getFileDescriptor()));
								}
								finally
								{
									// The descriptor is closed even when the stream copy throws.
									descriptor.close();
								}
							}

							// Drop the temporary file from the cleanup list once it is deleted
							if(tmpFile.delete())
							{
								// If deletion fails the file stays listed, and the finally block
								// tries again.
								if(tempFiles.contains(tmpFile))
								{
									tempFiles.remove(tmpFile);
								}
							}
						}
					}
					else
					{
						RemoteConfig.copyFile(tmpFile, targetFile);

						// Drop the temporary file from the cleanup list once it is deleted
						if(tmpFile.delete())
						{
							if(tempFiles.contains(tmpFile))
							{
								tempFiles.remove(tmpFile);
							}
						}
					}
				}

				// This is reached for files with no pending changes too, so unchanged files count
				// as progress and as success.
				publishProgress(i);
				successOnce = true;
			}
			catch(IOException e)
			{
				// A failing path is logged and skipped, and the loop moves on to the next one.
				LogManager.logThrowable(e, true);
			}
			finally
			{
				// Clean up the storage if needed
				if(tempFiles != null)
				{
					if(tempFiles.size() != 0)
					{
						// Walking backwards keeps remove(j) from shifting entries that have not
						// been visited yet.
						for(int j = tempFiles.size() - 1; j >= 0; j--)
						{
							tempFiles.get(j).delete();
							tempFiles.remove(j);
						}
					}
				}
			}
		}

		// A batch where only some paths succeeded still returns true.
		return successOnce;
	}

	@Override
	public void onPostExecute(Boolean success)
	{
		if(callback != null)
		{
			if(success)
			{
				TagWriteListener listener = (TagWriteListener) callback;
				// The refresh uses the fragment's paths rather than this task's list.
				MediaStoreHelper.refresh(listener.fragment.paths, null);

				// The dialog and fragment are only touched while the fragment is still attached
				// and added.
				if(listener.fragment.getContext() != null && listener.fragment.isAdded())
				{
					listener.progressDialog.dismiss();
					listener.fragment.dismiss();
				}
			}
			else
			{
				// On failure the error toast is shown only while the fragment is attached, so a
				// detached fragment gets no message.
				TagWriteListener listener = (TagWriteListener) callback;

				if(listener.fragment.getContext() != null && listener.fragment.isAdded())
				{
					listener.progressDialog.dismiss();
					AppUtils.showToastResource(R.string.tag_error, Toast.LENGTH_LONG);
					listener.fragment.dismiss();
				}
			}
		}
	}

	@Override
	public void onProgressUpdate(Integer... progress)
	{
		// The index is converted to a completed count, so index 0 shows as 1.
		if(callback != null)
		{
			((TagWriteListener) callback).progressDialog.setProgress(progress[0] + 1);
		}
	}

	// Receiver of progress and result; handled as TagWriteListener
	public interface TagTaskCallback
	{
	}
}
