/*
 * Base for the models here: it makes them Serializable and has toString return their JSON form via
 * GsonUtil.
 */
package com.yi.android.model;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

public class BaicModel implements Serializable{
    public BaicModel(){

    }

    /**
     * Any exception during JSON conversion falls back to Object's default class-and-hash text
     * instead of propagating.
     */
    @Override
    public String toString() {
        try {
            return GsonUtil.entityToJson(this).toString();
        }catch (Exception e){
            return super.toString();
        }
    }
}
