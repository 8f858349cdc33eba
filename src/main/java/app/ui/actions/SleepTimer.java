/*
 * Runs one shared sleep-timer countdown. start and cancel push on/off states into timerSubject.
 * The constructor switch-maps each state to a fresh one-second interval, and countdown shares the
 * seconds left with every subscriber. When the count passes zero, the pipeline turns itself off.
 * Dialog handlers pick a duration, start the timer and run stopPlaybackAction.
 */
package app.ui.actions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.functions.Action;
import app.rx.RxAssembly;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ScalarCallable;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.operators.observable.ObservableSkip;
import io.reactivex.internal.operators.observable.ObservableSwitchMap;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

final public class SleepTimer {
	public boolean finishLastSong = false;
	public int seconds = 0;
	public boolean timerActive;
	public BehaviorSubject<Boolean> timerSubject; // timer enabled/disabled
	public Flowable<Long> countdown; // seconds left

	public static SleepTimer instance;

	public static SleepTimer getInstance() {
		if (instance == null) {
			instance = new SleepTimer();
		}
		return instance;
	}

	public SleepTimer() {

		// This doOnNext runs only while countdown has a subscriber, so start alone does not set
		// timerActive; cancel and the end-of-count handler clear it directly. A BehaviorSubject
		// hands the last status to each new subscriber at once.
		Observable<Boolean> statusUpdates = (this.timerSubject = BehaviorSubject.create()).doOnNext((Consumer<Boolean>) timerStatus -> {
			timerActive = timerStatus;
		});

		// enabled is not read: every status change builds a new interval, and the timerActive
		// filter alone decides whether ticks pass.
		Function<Boolean, ObservableSource> countdownMapper = enabled -> {
			// One tick per second, and ticks pass only while timerActive is set. Remaining is
			// seconds minus tick, so start(300) gives 300, 299 and so on.
			Observable<Long> ticks = RxAssembly.wrap(Observable.interval(1L, TimeUnit.SECONDS).filter((Predicate<Long>) tick -> {
				return timerActive;
			}))
					.map(tick -> seconds - tick)
					.distinctUntilChanged();
			// Skipping one drops the full value, so start(300) first emits 299 at about two
			// seconds; tick 301 maps to -1, which switches the timer off and makes the switch-map
			// replace this interval.
			return new ObservableSkip<>(ticks, 1L).doOnNext((Consumer<Long>) remaining -> {
				if (remaining == -1L) {
					timerActive = false;
					timerSubject.onNext(false);
				}
			});
		};

		// switch to a fresh countdown each time the timer status changes
		int bufferSize = Flowable.bufferSize();
		ObjectHelper.requireNonNull(countdownMapper, "mapper is null");
		ObjectHelper.verifyPositive(bufferSize, "bufferSize");
		Observable switched;
		// A source with one known value maps it directly, or completes empty when that value is
		// null; any other source goes through ObservableSwitchMap with the default buffer size and
		// errors not delayed.
		if (statusUpdates instanceof ScalarCallable) {
			Object value = ((ScalarCallable) statusUpdates).call();
			switched = value == null ? ObservableEmpty.INSTANCE : ObservableScalarXMap.scalarXMap(value, (Function) countdownMapper);
		} else {
			switched = new ObservableSwitchMap(statusUpdates, countdownMapper, bufferSize, false);
		}
		// LATEST keeps only the newest count for a slow consumer, and share() lets all subscribers
		// use one upstream chain.
		this.countdown = switched.toFlowable(BackpressureStrategy.LATEST).share();

	}

	/**
	 * Starts a countdown of the given seconds. Callers pass 300 to 3600, or the entered minutes
	 * times 60.
	 */
	public void start(int seconds, boolean finishLastSong) {
		// Must be set before the true status is emitted, because the new interval's map reads
		// seconds.
		this.seconds = seconds;
		this.finishLastSong = finishLastSong;
		this.timerSubject.onNext(true);
	}

	public void cancel(MaterialDialog materialDialog, DialogAction which) {
		// Cleared here as well, so timerActive is false even when countdown has no subscriber.
		// Both parameters are ignored.
		this.timerActive = false;
		this.timerSubject.onNext(false);
	}

	public void setFinishLastSong(CompoundButton compoundButton, boolean isChecked) {
		this.finishLastSong = isChecked;
	}

	/**
	 * which 0 to 3 start 5, 15, 30 or 60 minutes and keep the current finishLastSong; 4 opens
	 * custom entry instead; other indexes do nothing.
	 */
	public void onOptionSelected(Action stopPlaybackAction, Action showCountdownAction, MaterialDialog dialog, View view, int which, CharSequence text) {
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
				// parseInt throws for non-digits or values beyond int; multiplyExact throws from
				// 35791395 minutes up, since that times 60 exceeds Integer.MAX_VALUE.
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
