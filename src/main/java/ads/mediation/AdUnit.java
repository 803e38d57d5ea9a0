package ads.mediation;

/**
 * defines an ad unit for the mediator to use
 *
 * an ad unit names the adapter class that the mediator instantiates for it
 */
public class AdUnit
{
    /**
     * Both mediators cache adapters by this class, so units that name the same class share one
     * adapter instance.
     */
    final public Class<? extends Adapter> adapterClass;
    final public String unitId;
    final public boolean requiresConsent;

    public AdUnit(Class<? extends Adapter> adapterClass, String unitId)
    {
        this.adapterClass = adapterClass;
        this.unitId = unitId;
        requiresConsent = false;
    }

    /**
     * unitId stays null with this constructor.
     */
    public AdUnit(Class<? extends AdUnit.Adapter> adapterClass, boolean requiresConsent)
    {
        this.adapterClass = adapterClass;
        this.unitId = null;
        this.requiresConsent = requiresConsent;
    }

    /**
     * marker interface implemented by the banner and interstitial adapters
     */
    public interface Adapter { }
}
