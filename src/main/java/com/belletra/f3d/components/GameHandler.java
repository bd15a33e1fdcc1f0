package com.belletra.f3d.components;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Message inbox of a running game. Any thread may send; the game thread takes the messages in
 * the order they were sent with pollMessage() and delivers them to its scene.
 */
public class GameHandler {

    /** One queued message: a type and its data array (the data may be null). */
    public static final class Message {
        public final int type;
        public final Object[] data;

        Message(int type, Object[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final ConcurrentLinkedQueue<Message> mQueue = new ConcurrentLinkedQueue<Message>();

    /** Queues a message with a single data object, delivered as {data}. */
    public void sendMessage(int type, Object data) {
        mQueue.add(new Message(type, new Object[] { data }));
    }

    /** Queues a message with a data array, delivered as it is. */
    public void sendMessage(int type, Object[] dataArray) {
        mQueue.add(new Message(type, dataArray));
    }

    /** The oldest queued message, removed from the queue, or null if there is none. */
    public Message pollMessage() {
        return mQueue.poll();
    }
}
