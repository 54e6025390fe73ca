/*
 * Event carrying one HospitalModel, set only by the constructor and exposed through getModel.
 */
package com.yi.android.event;

import com.yi.android.model.HospitalModel;

public class HospitalEvent extends BaseEvent
{
    HospitalModel model;
    public HospitalModel getModel()
    {
        return model;
    }
    public HospitalEvent(HospitalModel model)
    {
        this.model=model;

    }
}
