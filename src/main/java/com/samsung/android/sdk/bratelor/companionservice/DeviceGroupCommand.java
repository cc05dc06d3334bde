package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup;

import java.lang.reflect.Type;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * A request for controlling a {@link DeviceGroup}.
 */
public final class DeviceGroupCommand extends ActionRequest {

    /**
     * Returns a builder of {@link DeviceGroupCommand}.
     */
    public static DeviceGroupCommandBuilder newBuilder() {
        return new DeviceGroupCommandBuilder(DeviceGroupCommand::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        // Fixed code for this request type.
        return 30008;
    }

    /**
     *  A builder class to construct {@link DeviceGroupCommand}.
     */
    public static final class DeviceGroupCommandBuilder extends Request.Builder {
        public String deviceGroupId;
        public String actionType;
        public String actionValue;

        public DeviceGroupCommandBuilder(Callable constructor) {
            super(constructor);
        }

        @Override
        public void prepare() {
            // The group id, action type and action value must all be set before sending, or this
            // throws a NullPointerException.
            super.prepare();
            Objects.requireNonNull(deviceGroupId, "deviceGroupId is null");
            Objects.requireNonNull(actionType, "actionType is null");
            Objects.requireNonNull(actionValue, "actionValue is null");
        }

        public DeviceGroupCommand build() {
            DeviceGroupCommand result = (DeviceGroupCommand) super.build();

            // These hyphenated keys are the parameter names the request is sent with.
            putIfNotNull(result, "device-group-id", deviceGroupId);
            putIfNotNull(result, "action-type", actionType);
            putIfNotNull(result, "action-value", actionValue);

            return result;
        }

        /**
         * Sets the identifier of device group.
         *
         * @param deviceGroupId the identifier of the device group
         * @return the DeviceGroupCommandBuilder for updating more parameters
         */
        public DeviceGroupCommandBuilder setDeviceGroupId(String deviceGroupId) {
            Objects.requireNonNull(deviceGroupId, "deviceGroupId is null");

            this.deviceGroupId = deviceGroupId;

            return this;
        }

        /**
         * Sets the type of action and its value.
         *
         * @param actionType the type of the action
         * @param actionValue the value of the action
         * @return the DeviceGroupCommandBuilder for updating more parameters
         */
        public DeviceGroupCommandBuilder setAction(String actionType, String actionValue) {
            Objects.requireNonNull(actionType, "actionType is null");
            Objects.requireNonNull(actionValue, "actionValue is null");

            this.actionType = actionType;
            this.actionValue = actionValue;

            return this;
        }
    }

    /**
     * An operation result of {@link DeviceGroupCommand}.
     */
    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>(){}.getType();
        /**
         * One shared placeholder, so deviceGroup is not null when the response leaves the field
         * out. Every such Result points at this same instance, so it must not be changed.
         */
        private static final DeviceGroup AVOID_NPE = new DeviceGroup();

        @NonNull
        public DeviceGroup deviceGroup = AVOID_NPE;
    }
}
