/*
 * Names each pool thread "socket thread #n", counting from 1; the atomic counter keeps the numbers
 * distinct when threads are created concurrently.
 */
package com.zenratro.fblive.socket;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SocketThreadFactory implements ThreadFactory
{
	private final AtomicInteger threadCount = new AtomicInteger(1);

	@Override
	public Thread newThread(@NonNull Runnable r)
	{
		return new Thread(r, "socket thread #" + threadCount.getAndIncrement());
	}
}
