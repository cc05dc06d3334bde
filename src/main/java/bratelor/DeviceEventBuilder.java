/*
 * Builds a DeviceActionCommandRequest by copying five string fields into a request object. The
 * Context constructor fills those fields with device details. The Callable constructor instead
 * stores a request factory in mnc, which build() invokes. applyAction overwrites four of the
 * fields from a DeviceAction. build() first checks that all five fields are non-null, then copies
 * them into the request under the keys deviceId, uri, attribute, value and value-type.
 */
package bratelor;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.samsung.android.sdk.bratelor.companionservice.BaseRequest;
import com.samsung.android.sdk.bratelor.companionservice.DeviceActionCommandRequest;
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceAction;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeviceEventBuilder {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile DeviceEventBuilder instance;
    public String language;
    public String release;
    public String model;
    public String incremental;
    public String mcc;
    public Object mnc;

    public DeviceEventBuilder(Context context) {
        this.mcc = "";
        this.mnc = "";
        this.language = context.getResources().getConfiguration().locale.getLanguage();
        this.release = Build.VERSION.RELEASE;
        this.model = Build.MODEL;
        this.incremental = Build.VERSION.INCREMENTAL;
        TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
        // Sim state 5 is TelephonyManager.SIM_STATE_READY; in any other state mcc and mnc keep
        // their empty defaults. The operator string is split after its third character, so
        // "310260" gives mcc "310" and mnc "260".
        if (manager != null && manager.getSimState() == 5) {
            String simOperator = manager.getSimOperator();
            if ((simOperator != null) && (simOperator.length() >= 3)) {
                this.mcc = simOperator.substring(0, 3);
                this.mnc = simOperator.substring(3);
            }
        }
    }

    public DeviceEventBuilder(Callable requestFactory) {
        this.mnc = requestFactory;
    }

    public static DeviceEventBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized(DeviceEventBuilder.class) {
                if (instance == null) {
                    instance = new DeviceEventBuilder(context);
                }
            }
        }

        return instance;
    }

    /**
     * Null values are skipped, so an unset field adds no parameter; putParam takes the value
     * before the key.
     */
    public static void putIfNotNull(BaseRequest request, String key, Object val) {
        if (Objects.nonNull(val)) {
            request.putParam(val, key);
        }
    }

    public DeviceActionCommandRequest build() {
        validate();

        BaseRequest request;
        try {
            // mnc must hold a Callable whose result is a DeviceActionCommandRequest; its checked exceptions are rethrown
            // unchecked.
            request = (BaseRequest)((Callable) mnc).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Each field goes out under the key for its position, so language is sent as deviceId and
        // mcc as value-type.
        DeviceActionCommandRequest result = (DeviceActionCommandRequest)request;
        putIfNotNull(result, "deviceId", this.language);
        putIfNotNull(result, "uri", this.release);
        putIfNotNull(result, "attribute", this.model);
        putIfNotNull(result, "value", this.incremental);
        putIfNotNull(result, "value-type", this.mcc);

        return result;
    }

    public void validate() {
        Objects.requireNonNull(this.language, "deviceId is null");
        Objects.requireNonNull(this.release, "uri is null");
        Objects.requireNonNull(this.model, "attribute is null");
        Objects.requireNonNull(this.incremental, "value is null");
        Objects.requireNonNull(this.mcc, "valueType is null");
    }

    public void applyAction(DeviceAction action) {
        String uri = action.actionUri;
        Objects.requireNonNull(uri, "uri is null");
        this.release = uri;
        String attribute = action.actionAttribute;
        Objects.requireNonNull(attribute, "attribute is null");
        this.model = attribute;
        String empty = "";
        String value = empty;
        // An empty key list leaves value empty. A PushButton sends its first key. Other controls
        // send the first key of the opposite state's list, using the inactive list when the action
        // is currently active, or an empty value if that list is empty.
        if (action.actionKeyList.length > 0) {
            if ("PushButton".equals(action.actionControlType)) {
                value = action.actionKeyList[0];
            } else if (action.actionActiveState) {
                if (action.actionInActiveKeyList.length > 0) {
                    value = action.actionInActiveKeyList[0];
                } else {
                    value = empty;
                }
            } else if (action.actionActiveKeyList.length > 0) {
                value = action.actionActiveKeyList[0];
            } else {
                value = empty;
            }
        }

        String keyType = action.actionKeyType;
        String valueType = keyType;
        // Container key types get their base type prepended, so base type String with key type
        // ARRAY yields StringARRAY.
        if ("ARRAY".equals(keyType) || "ATTRIBUTES".equals(keyType)) {
            valueType = action.actionKeyBaseType + keyType;
        }

        Objects.requireNonNull(value, "value is null");
        this.incremental = value;
        this.mcc = valueType;
    }
}
