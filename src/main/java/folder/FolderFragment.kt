/*
 * Shows the contents of one filesystem folder as a track list and lets the user move between
 * folders and create new ones. onFragmentVisible picks a starting path from stored preferences and
 * passes it to loadFolder, which starts a TrackScanTask with a fresh ScanListener. The listener
 * collects entries, fills the adapter when the scan finishes, and writes a header with the path,
 * track count and size. The adapter is created lazily in onScanStarted and released in
 * onDestroyView. Each navigation path checks loadTask and refuses to start a new scan while one is
 * RUNNING, and detachFromMain cancels the task.
 */
package folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.io.AppPreferences
import android.os.AsyncTask
import app.download.TrackScanTask
import app.musicset.CreateFolderDialog
import app.net.IdResolver
import app.playback2.OfflineAlbums
import app.playback2.SourceSession
import app.resources.Logger
import app.resources.ToolUtils
import app.resources.TrackFileEntry
import app.tracklist.adapter.HeaderFooterAdapter
import app.tracklist.adapter.TrackFolderAdapter
import com.app.Track
import com.app.ui.fragments.SolnotoListFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.IOException
import java.util.Locale
import solnoto.net.huawei.R

class FolderFragment : SolnotoListFragment() {
    /**
     * Holds the most recent scan task, finished or not; its RUNNING status is what blocks a second
     * scan from starting.
     */
    private var loadTask: TrackScanTask? = null
    private var headerView: TextView? = null
    override var adapter: TrackFolderAdapter? = null

    /**
     * A tap opens CreateFolderDialog and creates the named subfolder under the entry's tag path. A
     * long tap opens the entry's file as the new current folder.
     */
    inner class FolderClickListener(private val folder: FolderFragment) :
        TrackFolderAdapter.ItemActionListener {
        override fun onItemClick(item: TrackFileEntry?) {
            val path = item?.tag
            val dialog = CreateFolderDialog()
            dialog.setListener { name ->
                val dir = File("$path/$name")
                // mkdirs returns false when the directory already exists or cannot be made, and in
                // that case the list is left unchanged.
                if (dir.mkdirs()) {
                    // Index 1 puts the new folder just after index 0, which holds the parent entry
                    // whenever the current folder is not "/".
                    folder.adapter?.addItemAt(1, TrackFileEntry(dir))
                }
            }
            dialog.show(folder.parentFragmentManager, CreateFolderDialog.TAG)
        }

        override fun onItemLongClick(item: TrackFileEntry?) {
            try {
                val f = item?.file ?: return
                // canonicalPath gives an absolute path with "." and ".." resolved, so the saved
                // preference is normalized. It can throw the IOException caught below.
                val parent = f.canonicalPath
                if (folder.loadTask?.status == AsyncTask.Status.RUNNING) return
                folder.loadFolder(parent)
                // Saving the path means the next onFragmentVisible reopens this folder.
                AppPreferences.setCurrentFolderPath(folder.requireContext(), parent)
            } catch (e: IOException) {
                Logger.e(this@FolderClickListener, e)
            }
        }
    }

    private fun cancelLoading() {
        loadTask?.cancel(true)
    }

    private fun loadFolder(path: String) {
        try {
            if (loadTask?.status == AsyncTask.Status.RUNNING) {
                return
            }
            // A RUNNING task has already returned above, so this only cancels a pending or
            // finished one.
            cancelLoading()
            val task: TrackScanTask = TrackScanTask(true)
            // A new ScanListener per scan keeps its files list limited to this scan's entries.
            task.setListener(ScanListener(this, path))
            task.execute(path)
            loadTask = task
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    protected fun attachListener() {
        adapter?.setItemActionListener(FolderClickListener(this))
    }

    /**
     * onScanStarted resets the collected list and makes sure an adapter exists. onEntryFound
     * appends to the list, and onScanFinished replaces the adapter contents with it.
     */
    inner class ScanListener(private val folder: FolderFragment, private val path: String) :
        app.download.TrackScanTask.ScanListener {
        private val files: MutableList<TrackFileEntry> = ArrayList()

        override fun onScanFinished(totalFound: Int, foundMb: Float, millis: Long) {
            // If onDestroyView has nulled the adapter, the list is not touched, but the metadata
            // fetch and the header below still run.
            adapter?.let {
                it.clear()
                it.addItems(files)
                folder.scrollToCurrentTrack()
                Logger.log(
                    "PlayListFolder",
                    "onComplete ${it.itemCount} ${folder.recyclerView?.layoutManager}"
                )
            }
            folder.lifecycleScope.launch(Dispatchers.Main) {
                // mapNotNull drops entries that carry no track, such as folders, before handing
                // the tracks to the music source.
                val tracks = files.mapNotNull { it.track }
                val source = SourceSession.source
                folder.musicServiceConnection.musicSource.fetchMediaData(tracks, source)
            }
            val s = String.format(Locale.getDefault(), "%.0f Mb", foundMb).replace(",", ".")
            // For example, path "/music", 3 tracks and foundMb 12.6 give "/music", a newline, then
            // "3 <plural word>, 13 Mb". The word is picked by formatPlural from three string
            // resources.
            val text = String.format(
                Locale.getDefault(),
                "%s\n%d %s, %s",
                path,
                totalFound,
                ToolUtils.formatPlural(
                    totalFound, R.string.track, R.string.tracks, R.string.tracks2
                ),
                s
            )
            folder.headerView?.setText(text)
        }

        override fun onEntryFound(entry: TrackFileEntry) {
            files.add(entry)
        }

        override fun onScanStarted() {
            SourceSession.source = OfflineAlbums
            // An adapter is created on the first scan, and again after onDestroyView has set it to
            // null.
            if(folder.adapter == null) {
                val newAdapter = TrackFolderAdapter(folder.trackConstraintHelper, folder.trackItemClickListener)
                folder.setAdapter(newAdapter)
                folder.adapter = newAdapter
            }
            files.clear()
            // "/" has no parent, so it gets no parent entry. Otherwise index 0 is a flagged entry
            // for the parent directory, tagged with the current path. onItemClick uses that tag as
            // the folder in which to create new folders.
            if (path != "/") {
                val it = TrackFileEntry(File(path).parentFile, flagged = true, tag = path)
                files.add(it)
            }
            // This runs on every scan, so a newly created adapter also gets the click listener.
            folder.attachListener()
        }
    }

    private fun scrollToTrack(trackId: Track) {
        if (activity == null) {
            return
        }
        val listAdapter = adapter ?: return
        // resolve returns -1 when the track is not in this list, and then nothing is selected or
        // scrolled.
        val trackIdPosition = listAdapter.resolve(trackId.trackId)
        if (trackIdPosition != -1) {
            listAdapter.setSelectedItem(trackIdPosition)
            // Adds the ad rows before the track to get the scroll position. For example, a track
            // at index 5 with 2 ads before it scrolls to 7.
            scrollToPositionSmoothly(
                trackIdPosition +
                        listAdapter.countAdsBefore(trackIdPosition)
            )
        }
    }

    override fun initTrackSource(): IdResolver? = adapter

    override fun scrollToCurrentTrack() {
        val mediaCompat = musicServiceConnection.metadata.value
        val mediaId = mediaCompat?.description?.mediaId
        val track = musicServiceConnection.musicSource.findTrackById(mediaId)
        if (track != null) {
            scrollToTrack(track)
        }
    }

    override fun loadNextPage() {
        //empty
    }

    override fun onFragmentVisible() {
        val c = requireContext()
        val currentPath = AppPreferences.getCurrentFolderPath(c)
        var path = currentPath
        val currentFilePath = AppPreferences.getCurrentPath(c)
        if (path == null) {
            if (currentFilePath.startsWith("content://")) {
                path = ToolUtils.getMusicDirectory()
                AppPreferences.setCurrentFolderPath(c, path)
                loadFolder(path)
                scrollToCurrentTrack()
                return
            }
        }
        if (path == null) {
            path = currentFilePath
        }
        loadFolder(path!!)
        // The scan may not have finished yet, so onScanFinished calls scrollToCurrentTrack again
        // once items are present.
        scrollToCurrentTrack()
    }

    override fun onTrackDeleted() {
        onFragmentVisible()
    }

    override fun detachFromMain() {
        super.detachFromMain()
        cancelLoading()
    }

    override fun onLocalPlaylistChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setRetainInstance(true)
        val v = inflater.inflate(R.layout.pl_folder_fragment, container, false)
            headerView = v.findViewById(R.id.header)
        v.findViewById<ImageView>(R.id.button_home)?.setOnClickListener {
            // The home button does nothing while a scan is running, the same rule loadFolder
            // applies.
            if (loadTask?.status == AsyncTask.Status.RUNNING) return@setOnClickListener
            val mp = ToolUtils.getMusicDirectory()
            AppPreferences.setCurrentFolderPath(requireContext(), mp)
            loadFolder(mp)
        }
        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = v.findViewById(R.id.list)!!
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        this.recyclerView = recyclerView
        return v
    }

    override fun onDestroyView() {
        // Clears and drops the adapter, so the next onScanStarted builds a new one for the new
        // view.
        if(adapter != null) {
            adapter!!.clear()
            adapter = null
        }
        super.onDestroyView()
    }

    companion object
}
