/*
 * Rebuilds one of seven types from a Parcel, chosen by the kind fixed at construction: 0 a
 * ResultReceiver, 1 a BrightnessConfiguration, 2 a BrightnessCorrection, 3 an Operation, 4 a
 * SubOperation, 5 a Tag, and any other value a Profile. createFromParcel reads fields strictly in
 * sequence, so the parcel must hold them in exactly that order. newArray applies the same kind
 * mapping to allocate typed arrays. The brightness configuration is validated while it is read and
 * throws IllegalArgumentException on bad data. The Profile layout depends on a version number that
 * is read first and stored in the static Profile.u.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import analytics.AppUtils;

import androidx.core.os.IResultReceiver;

import brightnesscurve.CorrectionParams;
import brightnesscurve.CurveChecks;

import com.samsung.android.homemodelib.brightness.BrightnessConfiguration;
import com.samsung.android.homemodelib.brightness.BrightnessCorrection;
import com.samsung.android.sdk.mobileservice.profile.Profile;
import com.samsung.android.sdk.mobileservice.profile.a_2;
import com.samsung.android.sdk.mobileservice.profile.c;
import com.samsung.android.sdk.mobileservice.profile.e_2;
import com.samsung.android.sdk.mobileservice.profile.g_2;
import com.samsung.android.sdk.mobileservice.profile.j_2;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.dma.aperf.Tag;

import java.util.ArrayList;
import java.util.HashMap;

import profiledata.AnalyticsConfig;
import profiledata.BaseSettingsFragment;
import profiledata.BrightnessCallback;
import profiledata.BrightnessManager;
import profiledata.ExtendedInfo;
import profiledata.TaskQuery;

public final class ParcelCreator implements Parcelable.Creator {

   // selects which type this creator builds
   public final int kind;

   public ParcelCreator(int kind) {
      this.kind = kind;
   }

   /**
    * Each branch consumes its fields in a fixed order from the parcel's current position. One read
    * out of order misaligns every read after it.
    */
   public Object createFromParcel(Parcel parcel) {
      int kind = this.kind;
      boolean trueFlag = true;
      Object result = null;
      HashMap byPackage;
      int count;
      int category;
      boolean flag;
      switch(kind) {
      case 0:
         // Only a binder is read. asInterface wraps it as an IResultReceiver, which is the
         // receiver's only state.
         result = new ResultReceiver();
         ((ResultReceiver)result).a = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
         return result;
      case 1:
         // The two arrays are parallel control points: lux[i] maps to nits[i].
         float[] lux = parcel.createFloatArray();
         float[] nits = parcel.createFloatArray();
         // Checks run in order: non-empty, then equal lengths, then a first lux of 0. For example,
         // lux {0, 10, 100} with nits {2, 50, 300} passes all three, while lux {5, 10} passes the
         // first two and fails the third.
         if (lux.length != 0 && nits.length != 0) {
            if (lux.length != nits.length) {
               throw new IllegalArgumentException("Lux and nits arrays must be the same length");
            } else if (lux[0] != 0.0F) {
               throw new IllegalArgumentException("Initial control point must be for 0 lux");
            } else {
               // Range and ordering checks run only after the shape checks above pass.
               // checkMonotonic is given a different boolean for each of the two arrays.
               AppUtils.validateFloatRange(lux, Float.MAX_VALUE, "lux");
               AppUtils.validateFloatRange(nits, Float.MAX_VALUE, "nits");
               CurveChecks.checkMonotonic(lux, true, "lux");
               CurveChecks.checkMonotonic(nits, false, "nits");
               byPackage = new HashMap();
               HashMap byCategory = new HashMap();
               // Each entry is a string key followed by a correction. A correction written as
               // absent comes back as null and is stored as null.
               int packageCount = parcel.readInt();

               for(int i = 0; i < packageCount; ++i) {
                  String packageName = parcel.readString();
                  BrightnessCorrection correction = (BrightnessCorrection) BrightnessCorrection.CREATOR.createFromParcel(parcel);
                  // The limit is tested against the current size before put. Once 20 entries are
                  // held, any further entry throws, even one that repeats an existing key. Below
                  // 20, a repeated key overwrites the earlier value.
                  if (byPackage.size() >= 20) {
                     throw new IllegalArgumentException("Too many corrections by package name");
                  }

                  byPackage.put(packageName, correction);
               }

               // The category map has the same layout and the same 20-entry rule, but with int
               // keys that are boxed when stored.
               count = parcel.readInt();

               for(int i = 0; i < count; ++i) {
                  category = parcel.readInt();
                  BrightnessCorrection correction = (BrightnessCorrection) BrightnessCorrection.CREATOR.createFromParcel(parcel);
                  if (byCategory.size() >= 20) {
                     throw new IllegalArgumentException("Too many corrections by category");
                  }

                  byCategory.put(category, correction);
               }

               String description = parcel.readString();
               if (parcel.readBoolean()) {
                  flag = true;
               } else {
                  flag = false;
               }

               // Both multipliers reject only negatives. Zero is accepted, and NaN also passes
               // because NaN < 0 is false.
               long timestamp = parcel.readLong();
               float firstMultiplier = parcel.readFloat();
               if (firstMultiplier < 0.0F) {
                  throw new IllegalArgumentException("Negative lux multiplier");
               } else {
                  float secondMultiplier = parcel.readFloat();
                  if (secondMultiplier < 0.0F) {
                     throw new IllegalArgumentException("Negative lux multiplier");
                  } else {
                     // The arguments are passed in the same order they were read from the parcel.
                     return new BrightnessConfiguration(lux, nits, byPackage, byCategory, description, flag, timestamp, firstMultiplier, secondMultiplier);
                  }
               }
            }
         } else {
            throw new IllegalArgumentException("Lux and nits arrays must not be empty");
         }
      // A leading int of 1 marks a present correction, followed by two floats. Any other value
      // returns null without reading further.
      case 2:
         Object correction = result;
         if (parcel.readInt() == 1) {
            float first = parcel.readFloat();
            float second = parcel.readFloat();
            correction = new BrightnessCorrection(new CorrectionParams(first, second));
         }

         return correction;
      case 3:
         // Case 3 reads everything from a single Bundle rather than from separate parcel fields.
         // Missing keys come back as 0 for longs and null for strings and lists.
         Operation operation = new Operation();
         operation.p = null;
         operation.q = null;
         Bundle bundle = parcel.readBundle();
         // The class loader must be set before the parcelable lists are fetched. Without it, the
         // nested SubOperation and Tag entries cannot be rebuilt.
         bundle.setClassLoader(Operation.class.getClassLoader());
         operation.a = bundle.getString("opId");
         operation.c = bundle.getString("opName");
         operation.d = bundle.getLong("startOpTimeMills");
         operation.e = bundle.getString("startOpTimestamp");
         operation.g = bundle.getLong("stopOpTimeMills");
         operation.j = bundle.getString("stopOpTimestamp");
         operation.k = bundle.getLong("opElapsedTime");
         operation.l = bundle.getLong("opItemCount");
         operation.m = bundle.getLong("opDataSize");
         operation.p = bundle.getParcelableArrayList("subOpList");
         operation.q = bundle.getParcelableArrayList("tagList");
         operation.n = bundle.getLong("subOpTotalElapsedTime");
         operation.o = bundle.getLong("subOpTotalCount");
         return operation;
      case 4:
         // Reads three strings (a, c, e) and four longs (d, g, j, k), interleaved in the order
         // shown.
         SubOperation subOperation = new SubOperation();
         subOperation.j = 0L;
         subOperation.k = 0L;
         subOperation.a = parcel.readString();
         subOperation.c = parcel.readString();
         subOperation.d = parcel.readLong();
         subOperation.e = parcel.readString();
         subOperation.g = parcel.readLong();
         subOperation.j = parcel.readLong();
         subOperation.k = parcel.readLong();
         return subOperation;
      case 5:
         // A tag is two strings, read as a then c.
         Tag tag = new Tag();
         tag.a = parcel.readString();
         tag.c = parcel.readString();
         return tag;
      default:
         Profile profile = new Profile();
         // The version is stored statically, so reading one Profile changes the version that every
         // Profile sees. The checks below depend on it: 4 or more adds extended.extra, 5 or more
         // adds binary.extra, and below 3 trailing place data is read.
         Profile.u = parcel.readInt();
         TaskQuery name = new TaskQuery();
         // Each section begins with an availability byte, where only 1 means true (a byte of 2
         // gives false), followed by an int type.
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         name.available = flag;
         name.type = parcel.readInt();
         name.displayName = parcel.readString();
         name.givenName = parcel.readString();
         name.familyName = parcel.readString();
         name.middleName = parcel.readString();
         name.prefix = parcel.readString();
         name.suffix = parcel.readString();
         name.phoneticGivenName = parcel.readString();
         name.phoneticFamilyName = parcel.readString();
         profile.a = name;
         BrightnessCallback labeled = new BrightnessCallback();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         labeled.available = flag;
         labeled.type = parcel.readInt();
         labeled.value = parcel.readString();
         labeled.label = parcel.readString();
         profile.c = labeled;
         ExtendedInfo extended = new ExtendedInfo();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         extended.available = flag;
         extended.type = parcel.readInt();
         extended.value = parcel.readString();
         extended.label = parcel.readString();
         extended.detail = parcel.readString();
         // For example, version 3 skips this string and version 4 reads it.
         if (Profile.u >= 4) {
            extended.extra = parcel.readString();
         }

         profile.d = extended;
         AnalyticsConfig date = new AnalyticsConfig();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         date.available = flag;
         date.type = parcel.readInt();
         date.year = parcel.readString();
         date.month = parcel.readString();
         date.day = parcel.readString();
         // year keeps at most 4 characters, month and day at most 2
         if (date.year != null && date.year.length() > 4) {
            date.year = date.year.substring(0, 4);
         }

         if (date.month != null && date.month.length() > 2) {
            date.month = date.month.substring(0, 2);
         }

         if (date.day != null && ((String)date.day).length() > 2) {
            date.day = ((String)date.day).substring(0, 2);
         }

         profile.e = date;
         BrightnessManager single = new BrightnessManager();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         single.available = flag;
         single.type = parcel.readInt();
         single.value = parcel.readString();
         profile.g = single;
         BaseSettingsFragment binary = new BaseSettingsFragment();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         binary.available = flag;
         binary.type = parcel.readInt();
         // The length is read before the bytes. readByteArray expects the parcel to hold an array
         // of exactly count bytes and throws otherwise. With count 0 or negative, no bytes are
         // read here and data stays unset.
         count = parcel.readInt();
         binary.dataLength = count;
         if (count > 0) {
            binary.data = new byte[count];
            parcel.readByteArray(binary.data);
         }

         binary.value = parcel.readString();
         // For example, version 4 skips this string and version 5 reads it.
         if (Profile.u >= 5) {
            binary.extra = parcel.readString();
         }

         profile.j = binary;
         // Unlike the first date, the second and third dates are not truncated.
         AnalyticsConfig secondDate = new AnalyticsConfig();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         secondDate.available = flag;
         secondDate.type = parcel.readInt();
         secondDate.year = parcel.readString();
         secondDate.month = parcel.readString();
         secondDate.day = parcel.readString();
         profile.k = secondDate;
         // A fresh instance is created for each of l, m and n, so these three fields never share
         // one object.
         single = new BrightnessManager();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         single.available = flag;
         single.type = parcel.readInt();
         single.value = parcel.readString();
         profile.l = single;
         single = new BrightnessManager();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         single.available = flag;
         single.type = parcel.readInt();
         single.value = parcel.readString();
         profile.m = single;
         single = new BrightnessManager();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         single.available = flag;
         single.type = parcel.readInt();
         single.value = parcel.readString();
         profile.n = single;
         // Each list section is an int followed by a typed list. readTypedList fills the new list
         // using the CREATOR of the matching element type.
         e_2 messengers = new e_2();
         messengers.a = parcel.readInt();
         messengers.b = new ArrayList();
         parcel.readTypedList(messengers.b, Profile.MessengerAccountData.CREATOR);
         profile.o = messengers;
         g_2 phoneNumbers = new g_2();
         phoneNumbers.a = parcel.readInt();
         phoneNumbers.b = new ArrayList();
         parcel.readTypedList(phoneNumbers.b, Profile.PhoneNumberData.CREATOR);
         profile.p = phoneNumbers;
         a_2 emails = new a_2();
         emails.a = parcel.readInt();
         emails.b = new ArrayList();
         parcel.readTypedList(emails.b, Profile.EmailAddressData.CREATOR);
         profile.q = emails;
         j_2 webAddresses = new j_2();
         webAddresses.a = parcel.readInt();
         webAddresses.b = new ArrayList();
         parcel.readTypedList(webAddresses.b, Profile.WebAddressData.CREATOR);
         profile.r = webAddresses;
         // c is built directly from the parcel at this point. Whatever it consumes must sit
         // between the web addresses and the third date.
         profile.s = new c(parcel);
         AnalyticsConfig thirdDate = new AnalyticsConfig();
         if (parcel.readByte() == 1) {
            flag = trueFlag;
         } else {
            flag = false;
         }

         thirdDate.available = flag;
         thirdDate.type = parcel.readInt();
         thirdDate.year = parcel.readString();
         thirdDate.month = parcel.readString();
         thirdDate.day = parcel.readString();
         profile.t = thirdDate;
         // older parcels carry place data that is read and discarded
         if (Profile.u < 3) {
            // These three ints and the place list are consumed only to keep the position aligned.
            // For example, version 2 reads them and version 3 does not.
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            ArrayList places = new ArrayList();
            parcel.readTypedList(places, Profile.PlaceData.CREATOR);
         }

         return profile;
      }
   }

   /**
    * Uses the same kind mapping as createFromParcel, so each array matches the type that kind
    * builds. Kind 2 breaks out of the switch instead of returning directly, but yields the same
    * kind of array.
    */
   public Object[] newArray(int size) {
      int kind = this.kind;
      Object[] array = null;
      switch(kind) {
      case 0:
         return new ResultReceiver[size];
      case 1:
         return new BrightnessConfiguration[size];
      case 2:
         array = new BrightnessCorrection[size];
         break;
      case 3:
         return new Operation[size];
      case 4:
         return new SubOperation[size];
      case 5:
         return new Tag[size];
      default:
         return new Profile[size];
      }

      return array;
   }
}
