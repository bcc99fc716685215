package ca.quadatec.adamlib.stream.widget.streamview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A background thread repeatedly fetches and decodes an image from url, and each bitmap is shown
 * on the UI thread.
 */
public class ImageStreamView extends AppCompatImageView
{

	public volatile boolean active = false;
	public volatile boolean finished = false;
	public volatile boolean ready = false;
	public volatile Bitmap bitmap = null;
	public volatile String url;

	public final Object lock = new Object();
	public Thread thread = null;
	public Handler handler = new Handler(Looper.getMainLooper());

	public StreamView.PlaybackListener listener;

	public ImageStreamView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void onLoadError()
	{
		if (listener != null)
			listener.onPlaybackFailed();
	}

	private void onLoadRetry()
	{
		if (listener != null)
			listener.onPlaybackFailed();
	}

	private void runLoader()
	{
		try
		{
			int count = 0;
			Thread current;
			// The loop ends when the thread field is cleared, the thread is interrupted, or 10
			// empty decodes occur in a row.
			while ((current = thread) != null && !current.isInterrupted() && count < 10)
			{
				// The loop re-checks after each wake, because notify from start can arrive while
				// url is still null. It checks under the lock that start notifies under, so a
				// notify cannot fall between the check and the wait. A paused view waits here too.
				synchronized (lock)
				{
					while (url == null || !active)
					{
						lock.wait();
					}
				}
				try
				{
					final Bitmap bmp;
					// Closing the body's stream lets its connection go.
					try (InputStream in = (InputStream)new URL(url).getContent())
					{
						bmp = BitmapFactory.decodeStream(in);
					}
					if (bmp != null)
					{
						// Success resets the count, so only consecutive failures count toward the
						// limit.
						count = 0;
						postBitmap(bmp);
						//noinspection BusyWait
						Thread.sleep(3500L);
					}
					else
					{
						// give up after 10 empty images in a row
						if (++count < 10)
						{
							//noinspection BusyWait
							Thread.sleep(2500L);
							continue;
						}
						handler.post(() -> onLoadError());
						break;
					}
				}
				catch (IOException ioe)
				{
					// An IOException counts toward the limit like an empty image, and the next
					// attempt waits as well.
					if (++count >= 10)
					{
						handler.post(() -> onLoadRetry());
						break;
					}
					//noinspection BusyWait
					Thread.sleep(2500L);
				}
			}
		}
		catch (InterruptedException ignored)
		{
		}

		// This runs however the loop ends, including on interrupt, as long as this is still the
		// view's loader: after stop or reset, a newer loader may already own url and the flags.
		if (thread != Thread.currentThread())
			return;
		ready = false;
		active = false;
		finished = false;
		url = null;
	}

	private void showBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		// The listener callbacks fire once per ready cycle. setImageStreamURL clears ready, so
		// they fire again.
		if (!ready)
		{
			this.ready = true;
			this.finished = true;
			if (this.listener != null)
			{
				this.listener.onPlaybackReady();
				this.listener.onPlaybackStarted();
				this.listener.onPlaybackEnded();
			}
		}
	}

	public void stopThread()
	{
		if (thread != null && thread.isAlive())
		{
			thread.interrupt();
			// Once the field is cleared, the loader's loop check stops it.
			thread = null;
		}
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void stop()
	{
		stopThread();
	}

	public boolean isActive()
	{
		return active;
	}

	public void pause()
	{
		active = false;
	}

	public void start()
	{
		active = true;
		if (thread != null && thread.isAlive())
		{
			synchronized (lock)
			{
				lock.notify();
			}
		}
		else
		{
			if (thread != null)
				thread.interrupt();
			thread = new Thread(() -> runLoader());
			thread.start();
		}
	}

	public void reset()
	{
		this.ready = false;
		this.active = false;
		this.finished = false;
		this.url = null;
		setImageBitmap(null);
		this.destroyDrawingCache();
		this.stopThread();
	}

	public final void postBitmap(Bitmap bitmap)
	{
		post(() -> showBitmap(bitmap));
	}

	public void setImageStreamURL(final String url)
	{
		this.url = url;
		ready = false;
		start();
	}

	public void setOnStreamEventListener(StreamView.PlaybackListener listener)
	{
		this.listener = listener;
	}
}
