/*
 * Holds one inventory record for an item size and publishes its count as an RxJava stream. Every
 * call to setInventoryCount pushes the value into a BehaviorSubject, so subscribers get the latest
 * count at once and each later change. This includes calls made by the full constructor and by
 * ItemInventoryDao when it refills an entity from a cursor or from JSON.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractEntity;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Entity mapped to table "inventories".
 */

public class ItemInventory extends AbstractEntity {

    private String id;
    private Long inventoryCount;
    private Long startTime;
    private Long endTime;
    private String itemSizeId;

    /**
     * Transient and set through setDaoSession when the DAO attaches the entity.
     */
    private transient DaoSession daoSession;

    private transient ItemInventoryDao myDao;

    /**
     * Keeps only the last emitted count. An instance made with the no-argument constructor emits
     * nothing until setInventoryCount is first called.
     */
    private final BehaviorSubject<Integer> countSubject = BehaviorSubject.create();

    public ItemInventory() {
    }

    /**
     * Sets the count through setInventoryCount, so countSubject holds it from the start.
     */
    public ItemInventory(String id, Long inventoryCount, Long startTime, Long endTime, String itemSizeId) {
        this.id = id;
        setInventoryCount(inventoryCount);
        this.startTime = startTime;
        this.endTime = endTime;
        this.itemSizeId = itemSizeId;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getItemInventoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getInventoryCount() {
        return inventoryCount;
    }

    /** Also emits the new count; a missing count is emitted as Integer.MAX_VALUE. */
    public void setInventoryCount(Long inventoryCount) {
        this.inventoryCount = inventoryCount;
        // intValue keeps only the low 32 bits, so a count beyond int range changes (4294967297
        // becomes 1). A null count maps to the same Integer.MAX_VALUE sentinel that
        // countObservableFor uses for no inventory.
        countSubject.onNext(inventoryCount == null ? Integer.MAX_VALUE : inventoryCount.intValue());
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    /** Count of the given item size; Integer.MAX_VALUE when it has no inventory.  */
    public static Observable<Integer> countObservableFor(String itemSizeId) {
        // The lookup goes through the global session on every call. If findByItemSizeId returns
        // null, for no row or for several rows, the stream emits a single Integer.MAX_VALUE and
        // completes.
        ItemInventory itemSizeInventory = DatabaseManager.getSession()
                .getItemInventoryDao()
                .findByItemSizeId(itemSizeId);

        // Otherwise subscribers follow the countSubject of this loaded instance, getting its
        // current count and any later changes made to that same object.
        return (itemSizeInventory == null)
                ? Observable.just(Integer.MAX_VALUE)
                : itemSizeInventory.countSubject.asObservable();
    }

}
