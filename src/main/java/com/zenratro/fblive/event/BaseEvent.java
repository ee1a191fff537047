package com.zenratro.fblive.event;

public abstract class BaseEvent {
    // Base class of posted events
}
