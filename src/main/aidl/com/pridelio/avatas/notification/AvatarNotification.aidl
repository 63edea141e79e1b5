package com.pridelio.avatas.notification;

// Binder interface that AvatarHostService hands to its clients.
interface AvatarNotification {
    void showNotification(int pid, String pkg);
}
