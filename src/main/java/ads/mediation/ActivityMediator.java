/*
 * Mediator subclass that adds nothing; the context must be an Activity, since Mediator casts it to
 * one.
 */
package ads.mediation;

import android.content.Context;

public class ActivityMediator extends Mediator
{
    public ActivityMediator(Context context, AdUnit[] adUnits, MediatorCallback callback)
    { super(context, adUnits, callback); }

}
