/*
 * Runs a TaskCallback's check on the RxJava io scheduler and delivers its boolean on the Android
 * main thread. There the subscriber passes it to its own onResult.
 */
package com.gartemex.jingle.common.util;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskQueue {

	private static class Holder {
		private static final TaskQueue INSTANCE = new TaskQueue();
	}

	private TaskQueue() {
	}

	public static TaskQueue getInstance() {
		return Holder.INSTANCE;
	}

	public interface TaskCallback {
		public boolean check();
	}

	public void runAsync(final TaskCallback callback) {
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				// check runs off the main thread, so it must not touch views; an exception it
				// throws reaches onError.
				boolean b = callback.check();
				subscriber.onNext(b);
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Boolean aBoolean) {
						onResult(aBoolean);
					}

					public void onResult(Boolean b) {

					}
				});
	}

}
