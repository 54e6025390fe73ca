/*
 * Sends the app's event-bus calls through one shared instance, all to greenrobot EventBus's
 * default bus. register skips objects that are already registered, while unregister, post and
 * postSticky pass straight through.
 */
package com.yi.android.logic;

import org.greenrobot.eventbus.EventBus;

public class EventManager {
    private EventBus eventBus;
    private static EventManager manager;

    private EventManager() {
        eventBus = EventBus.getDefault();
    }


    public static EventManager getInstance() {
        if (manager == null) {
            manager = new EventManager();
        }
        return manager;
    }

    public void register(Object objet, int level) {

    }


    public void register(Object objet) {
        // Checking first turns a repeated register call into a no-op instead of a second
        // registration.
        if (isRegister(objet)) {
            return;
        }
        EventBus.getDefault().register(objet);
    }

    public void unregister(Object objet) {
        EventBus.getDefault().unregister(objet);
    }

    public void post(Object objet) {
        EventBus.getDefault().post(objet);
    }

    public void postSticky(Object objet) {
        eventBus.postSticky(objet);
    }

    public boolean isRegister(Object objet) {
        return EventBus.getDefault().isRegistered(objet);
    }
}
