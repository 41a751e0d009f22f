/*
 * Watches a directory tree by giving every directory its own SubFileObserver, each of which
 * forwards events with the full path to the outer onEvent. startWatching walks the tree once and
 * starts all child observers; stopWatching stops and drops them, so the pair can be repeated.
 * onEvent logs each event, reports creations and moves into the tree as 1 and deletions as 2 to an
 * optional listener, and starts watching directories created while active.
 */
package app.scan;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RecursiveFileObserver extends FileObserver {

	public static int DEFAULT_MASK = FileObserver.CLOSE_WRITE
			| FileObserver.MOVED_FROM 
			| FileObserver.MOVED_TO | FileObserver.CREATE
			| FileObserver.DELETE | FileObserver.DELETE_SELF
			| FileObserver.MOVE_SELF;

	List subObservers;
	String path;
	int mask;
	private OnFileEventListener listener;

	public RecursiveFileObserver(String path, int mask) {
		super(path, mask);
		this.path = path;
		this.mask = mask;
	}

	public void setListener(OnFileEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void startWatching() {
		// Does nothing while watching is already active. The root gets a SubFileObserver like any
		// other directory; the inherited observer of the outer object is not started.
		if (subObservers == null) {
			subObservers = new ArrayList();
			Stack stack = new Stack();

			stack.push(path);

			// Iterative depth-first walk with an explicit stack; listFiles returns null for
			// unreadable paths, which are skipped together with their subtrees.
			while (!stack.isEmpty()) {
				String parent = (String) stack.pop();
				subObservers.add(new SubFileObserver(parent, mask));
				File path = new File(parent);
				File[] files = path.listFiles();
				if (files == null)
					continue;
				for (File f : files) {
					if (f.isDirectory() && !f.getName().equals(".")
							&& !f.getName().equals("..")) {
						stack.push(f.getPath());
					}
				}
			}
			for (int i = 0; i < subObservers.size(); i++) {
				((SubFileObserver) subObservers.get(i)).startWatching();
			}
		}
	}   

	@Override
	public void stopWatching() {

		if (subObservers != null) {
			for (int i = 0; i < subObservers.size(); ++i) {
				((SubFileObserver) subObservers.get(i)).stopWatching();
			}
			subObservers.clear();
			subObservers = null;
		}
	}

	@Override
	public void onEvent(int event, String path) {
		File f = new File(path);

		// Masking with ALL_EVENTS strips flag bits such as the is-directory bit, so the switch
		// matches the plain event type.
		switch (event & FileObserver.ALL_EVENTS) {
		case FileObserver.MOVED_TO:
			Log.i("RecursiveFileObserver", "MOVED_TO: " + path);
			if (listener != null)
				listener.onFileEvent(path, 1);
			break;
		case FileObserver.MOVED_FROM:
			Log.i("RecursiveFileObserver", "MOVED_FROM: " + path);
			break;
		case FileObserver.MOVE_SELF:
			Log.i("RecursiveFileObserver", "MOVE_SELF: " + path);
			break;
		case FileObserver.CREATE:
			Log.i("RecursiveFileObserver", "CREATE: " + path);
			if (listener != null)
				listener.onFileEvent(path, 1);
			// A new directory gets its own started observer while watching is active.
			if (subObservers != null && f.isDirectory()) {
				SubFileObserver observer = new SubFileObserver(path, mask);
				subObservers.add(observer);
				observer.startWatching();
			}

			break;
		case FileObserver.DELETE:
			Log.i("RecursiveFileObserver", "DELETE: " + path);
			if (listener != null)
				listener.onFileEvent(path, 2);
			break;
		case FileObserver.DELETE_SELF:
			Log.i("RecursiveFileObserver", "DELETE_SELF: " + path);
			break;
		}
	}

	class SubFileObserver extends FileObserver {
		public SubFileObserver(String path, int mask) {
			super(path, mask);
			this.path = path;
		}

		String path;

		@Override
		public void onEvent(int event, String file) {
			// Events carry names relative to the watched directory, so the parent path is prefixed
			// to give the outer handler a full path.
			String newPath = path + "/" + file;
			RecursiveFileObserver.this.onEvent(event, newPath); //调用外部类的方法
		}

	}

	public interface OnFileEventListener {
		public void onFileEvent(String path, int event);
	}

}
