package app.settings;

import device.DeviceData;
import device.RoomData;

import java.util.Map;
import java.util.function.Function;

/**
 * Both branches map a device to its room's name in roomMap, giving the empty string when roomId is
 * null or not in the map.
 */
public final class RoomNameFunction implements Function {
    public final int type;
    public final Map roomMap;

    public RoomNameFunction(Map map, int i) {
        this.type = i;
        this.roomMap = map;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                DeviceData deviceData = (DeviceData) obj;
                Map map = this.roomMap;
                String str2 = deviceData.roomId;
                String str3 = "";
                if (str2 != null) {
                    RoomData roomData = (RoomData) map.get(str2);
                    if (roomData != null) {
                        // A room present with a null name yields null, not the empty string.
                        str3 = roomData.name;
                    }
                }
                return str3;
            default:
                DeviceData deviceData2 = (DeviceData) obj;
                Map map2 = this.roomMap;
                String str5 = deviceData2.roomId;
                String str6 = "";
                if (str5 != null) {
                    RoomData roomData2 = (RoomData) map2.get(str5);
                    if (roomData2 != null) {
                        str6 = roomData2.name;
                    }
                }
                return str6;
        }
    }
}
