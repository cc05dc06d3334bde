package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceAction;

import java.lang.reflect.Type;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * An operation request to manipulate a device.
 */
public final class DeviceActionCommand extends ActionRequest {

    /**
     * Returns a builder of {@link DeviceActionCommand}.
     */
    public static DeviceActionCommandBuilder newBuilder() {
        return new DeviceActionCommandBuilder(DeviceActionCommand::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        // Fixed code for this request type; each request class in this package returns its own
        // value.
        return 30017;
    }

    /**
     * A builder class to construct {@link DeviceActionCommand}.
     */
    public static final class DeviceActionCommandBuilder extends Request.Builder {
        public String deviceId;
        public String uri;
        public String attribute;
        public String value;
        public String valueType;

        public DeviceActionCommandBuilder(Callable constructor) {
            super(constructor);
        }

        @Override
        public void prepare() {
            // All five fields must be set before sending, or this throws a NullPointerException
            // naming the missing one.
            super.prepare();
            Objects.requireNonNull(deviceId, "deviceId is null");
            Objects.requireNonNull(uri, "uri is null");
            Objects.requireNonNull(attribute, "attribute is null");
            Objects.requireNonNull(value, "value is null");
            Objects.requireNonNull(valueType, "valueType is null");
        }

        public DeviceActionCommand build() {
            DeviceActionCommand result = (DeviceActionCommand) super.build();

            // These keys are the parameter names the request is sent with, so they must stay as
            // written; note "value-type" is hyphenated while the others are not.
            putIfNotNull(result, "deviceId", deviceId);
            putIfNotNull(result, "uri", uri);
            putIfNotNull(result, "attribute", attribute);
            putIfNotNull(result, "value", value);
            putIfNotNull(result, "value-type", valueType);

            return result;
        }

        /**
         * Sets the device identifier.
         *
         * @param deviceId the device identifier
         * @return the DeviceActionCommandBuilder for updating more parameters
         */
        public DeviceActionCommandBuilder setDeviceId(String deviceId) {
            Objects.requireNonNull(deviceId, "deviceId is null");

            this.deviceId = deviceId;

            return this;
        }

        /**
         * Sets the URI of the resource.
         *
         * @param uri the value of the URI
         * @return the DeviceActionCommandBuilder for updating more parameters
         */
        public DeviceActionCommandBuilder setUri(String uri) {
            Objects.requireNonNull(uri, "uri is null");

            this.uri = uri;

            return this;
        }

        /**
         * Sets the attribute of the resource.
         *
         * @param attribute the attribute of the resource
         * @return the DeviceActionCommandBuilder for updating more parameters
         */
        public DeviceActionCommandBuilder setAttribute(String attribute) {
            Objects.requireNonNull(attribute, "attribute is null");

            this.attribute = attribute;

            return this;
        }

        /**
         * Sets the value of the resource and its type.
         *
         * @param valueType the type of the value
         * @param value the value of the resource
         * @return the DeviceActionCommandBuilder for updating more parameters
         */
        public DeviceActionCommandBuilder setValue(String valueType, String value) {
            // Only value is checked here; a null valueType is caught later, in prepare().
            Objects.requireNonNull(value, "value is null");

            this.value = value;
            this.valueType = valueType;

            return this;
        }

        /**
         * Sets the URI, attribute, value and value type from the given action.
         *
         * @param action the action to take the parameters from
         * @return the DeviceActionCommandBuilder for updating more parameters
         */
        public DeviceActionCommandBuilder setAction(DeviceAction action) {
            // Overwrites any URI, attribute, value or type set earlier on this builder.
            Objects.requireNonNull(action, "action is null");

            setUri(action.actionUri);
            setAttribute(action.actionAttribute);
            // Stays empty when actionKeyList is empty, or when the chosen active or inactive list
            // is empty, and the empty string is still sent as the value.
            String value = "";
            if (action.actionKeyList.length > 0) {
                // A push button always sends its first key, whatever its current state.
                if ("PushButton".equals(action.actionControlType)) {
                    value = action.actionKeyList[0];
                } else {
                    // When the action is active, the first inactive key is sent; otherwise the
                    // first active key is sent.
                    if (action.actionActiveState == true) {
                        if (action.actionInActiveKeyList.length > 0) {
                            value = action.actionInActiveKeyList[0];
                        }
                    } else {
                        if (action.actionActiveKeyList.length > 0) {
                            value = action.actionActiveKeyList[0];
                        }
                    }
                }
            }
            String valueType = action.actionKeyType;
            // For container types the base type is put in front, e.g. base type "string" with
            // "ARRAY" gives "stringARRAY".
            if ("ARRAY".equals(valueType) || "ATTRIBUTES".equals(valueType)) {
                valueType = action.actionKeyBaseType + valueType;
            }
            setValue(valueType, value);
            return this;
        }
    }

    /**
     * An operation result of {@link DeviceActionCommand}.
     */
    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>(){}.getType();

        public boolean isExecutionSuccessful;
    }
}
