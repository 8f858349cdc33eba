package app.ui.actions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.functions.Action;
import app.rx.KeyUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import f.a.d0.a_2;
import f.a.e_2;
import f.a.i_2;
import f.a.m_2;
import f.a.y.h_2;
import f.a.z.b.b_2;
import f.a.z.c.f_2;
import f.a.z.e.d.k0;
import f.a.z.e.d.l0;
import f.a.z.e.d.n;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide sleep timer. timerSubject carries on/off changes and countdown emits the remaining
 * count.
 */
final public class SleepTimer {
	public boolean finishLastSong = false;
	public int seconds = 0;
	public boolean timerActive;
	public a_2<Boolean> timerSubject; // timer enabled/disabled
	public e_2<Long> countdown; // seconds left

	public static SleepTimer instance;

	public static SleepTimer getInstance() {
		if (instance == null) {
			instance = new SleepTimer();
		}
		return instance;
	}

	public SleepTimer() {

		// Each status change is stored in timerActive first, so the tick filter below reads the
		// current state.
		i_2<Boolean> statusUpdates = (this.timerSubject = new a_2<>()).a((f.a.y.e_2<Boolean>) timerStatus -> {
			timerActive = timerStatus;
		});

		h_2<Boolean, m_2> countdownMapper = enabled -> {
			// One tick per second, and ticks pass only while timerActive is set. Remaining is
			// seconds minus tick, so start(300) gives 300, 299 and so on.
			i_2<Long> ticks = KeyUtils.wrap(i_2.c(1L, TimeUnit.SECONDS).a((f.a.y.i_2<Long>) tick -> {
				return timerActive;
			}))
					.d(tick -> seconds - tick)
					.c();
			return new l0<>(ticks, 1L).a((f.a.y.e_2<Long>) remaining -> {
				// Reaching -1 turns the timer off and publishes false, which replaces this
				// countdown.
				if (remaining == -1L) {
					timerActive = false;
					timerSubject.b(false);
				}
			});
		};

		// switch to a fresh countdown each time the timer status changes
		int bufferSize = e_2.b;
		b_2.a(countdownMapper, "mapper is null");
		b_2.a(bufferSize, "bufferSize");
		i_2 switched;
		if (statusUpdates instanceof f_2) {
			Object value = ((f_2) statusUpdates).call();
			switched = value == null ? n.b : new k0(value, countdownMapper);
		} else {
			switched = new f.a.z.e.d.p0(statusUpdates, countdownMapper, bufferSize, false);
		}
		this.countdown = switched.a(f.a.a_2.LATEST).a();

	}

	/**
	 * Starts a countdown of the given seconds. Callers pass 300 to 3600, or the entered minutes
	 * times 60.
	 */
	public void start(int seconds, boolean finishLastSong) {
		this.seconds = seconds;
		this.finishLastSong = finishLastSong;
		this.timerSubject.b(true);
	}

	public void cancel(MaterialDialog materialDialog, DialogAction which) {
		// The flag is cleared before publishing, so ticks stop passing at once.
		this.timerActive = false;
		this.timerSubject.b(false);
	}

	public void setFinishLastSong(CompoundButton compoundButton, boolean isChecked) {
		this.finishLastSong = isChecked;
	}

	public void onOptionSelected(Action stopPlaybackAction, Action showCountdownAction, MaterialDialog dialog, View view, int which, CharSequence text) {
		// Options 0 to 3 start 5, 15, 30 or 60 minutes and keep the current finishLastSong. Option
		// 4 runs showCountdownAction, and other indices do nothing.
		switch (which) {
			case 0:
				start(300, finishLastSong);
				stopPlaybackAction.run();
				break;
			case 1:
				start(900, finishLastSong);
				stopPlaybackAction.run();
				break;
			case 2:
				start(1800, finishLastSong);
				stopPlaybackAction.run();
				break;
			case 3:
				start(3600, finishLastSong);
				stopPlaybackAction.run();
				break;
			case 4:
				showCountdownAction.run();
				break;
		}
	}

	public void onCustomTimeEntered(EditText value, Action stopPlaybackAction, MaterialDialog dialog, DialogAction which) {
		// Empty input, or a number too large to count in seconds, leaves the dialog open. For other
		// input, 25 entered gives 1500.
		if (TextUtils.isEmpty(value.getText())) {

		} else {
			int seconds;
			try {
				seconds = Math.multiplyExact(Integer.parseInt(value.getText().toString()), 60);
			} catch (NumberFormatException | ArithmeticException e) {
				return;
			}
			start(seconds, finishLastSong);
			stopPlaybackAction.run();
			dialog.dismiss();
		}
	}

	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
