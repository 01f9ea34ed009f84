/*
 * Saves the latest role name and level into the owner's session store. It creates the single role
 * record on the first save and overwrites its fields on later saves. Nothing is sent to the
 * dispatcher.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.storage.entity.RoleInfoRecord;

/**
 * 保存角色信息
 */
class RoleInfoSaveTask implements Runnable {

    final EventTracker owner;

    final String name;

    final int level;

    RoleInfoSaveTask(EventTracker tracker, String name, int level) {
        this.owner = tracker;
        this.name = name;
        this.level = level;
    }

    @Override
    public void run() {
        // Without a session store, the save is dropped silently.
        if (owner.sessionStore == null)
            return;
        RoleInfoRecord roleInfoRecord = owner.sessionStore.queryRoleInfo();
        if (roleInfoRecord == null) {
            roleInfoRecord = new RoleInfoRecord();
            roleInfoRecord.setName(name);
            roleInfoRecord.setLevel(level);
            owner.sessionStore.insertRoleInfo(roleInfoRecord);
        } else {
            roleInfoRecord.setName(name);
            roleInfoRecord.setLevel(level);
            owner.sessionStore.updateRoleInfo(roleInfoRecord);
        }
    }
}
