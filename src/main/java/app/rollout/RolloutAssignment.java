/*
 * Builds rollout assignment values from JSON or from raw fields, cutting long parameter values,
 * and turns them into the report model through toProto. fromJson reads five keys, throwing
 * JSONException when one is missing, and passes them to create, which returns a
 * RolloutAssignmentData. toProto assumes the runtime object is that subclass. A static encoder
 * that maps both this class and its subclass is built once, when the class loads.
 */
package app.rollout;

import app.adapters.DelegatingAdapter;
import app.encoders.ProtoEncoderBuilder;
import app.model.ProtoRolloutAssignment;
import app.model.ProtoRolloutAssignmentBuilder;
import app.model.ProtoRolloutIdentity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of a rollout assignment: parsing from JSON, the shared encoder and conversion to the
 * report model.
 */
public abstract class RolloutAssignment {
  /**
   * JSON keys read by fromJson; the template version comes from the "templateVersion" key, not
   * from a key named after the rollout.
   */
  private static final String ROLLOUT_ID_KEY = "rolloutId";
  private static final String PARAMETER_KEY = "parameterKey";
  private static final String PARAMETER_VALUE_KEY = "parameterValue";
  private static final String VARIANT_ID_KEY = "variantId";
  private static final String ROLLOUT_VERSION_KEY = "templateVersion";

  public static final DelegatingAdapter encoder;

  static {
    ProtoEncoderBuilder protoEncoderBuilder = new ProtoEncoderBuilder();
    CitationEntry citationEntryFactory = CitationEntry.INSTANCE;
    // The abstract type and its concrete subclass both map to the same citation entry, so values
    // typed as either class go to that entry.
    protoEncoderBuilder.registerEncoder(RolloutAssignment.class, citationEntryFactory);
    protoEncoderBuilder.registerEncoder(
        RolloutAssignmentData.class, citationEntryFactory);

    encoder = new DelegatingAdapter(protoEncoderBuilder);
  }

  public static RolloutAssignmentData fromJson(String json) throws JSONException {
    JSONObject jsonObject = new JSONObject(json);
    return create(
        jsonObject.getString(ROLLOUT_ID_KEY),
        jsonObject.getString(PARAMETER_KEY),
        jsonObject.getString(PARAMETER_VALUE_KEY),
        jsonObject.getString(VARIANT_ID_KEY),
        jsonObject.getLong(ROLLOUT_VERSION_KEY));
  }

  public static RolloutAssignmentData create(
      String rolloutId,
      String parameterKey,
      String parameterValue,
      String variantId,
      long templateVersion) {
    // Parameter values are cut to at most 256 characters.
    if (parameterValue.length() > 256) {
      // For example, a 300-character value keeps characters 0 to 255 and drops the last 44; a null
      // parameterValue throws NullPointerException at the length check above.
      parameterValue = parameterValue.substring(0, 256);
    }
    return new RolloutAssignmentData(
        rolloutId,
        parameterKey,
        parameterValue,
        variantId,
        templateVersion);
  }

  public final ProtoRolloutAssignment toProto() {
    ProtoRolloutAssignmentBuilder builder = new ProtoRolloutAssignmentBuilder();
    // This cast throws ClassCastException for any subclass other than RolloutAssignmentData;
    // create is the only path shown that builds instances.
    RolloutAssignmentData data = (RolloutAssignmentData) this;
    String variantId = data.variantId;
    // Only variantId and rolloutId are checked for null, before the identity is built;
    // parameterKey and parameterValue are passed to the builder unchecked.
    if (variantId == null) {
      throw new NullPointerException("Null variantId");
    }
    String rolloutId = data.rolloutId;
    if (rolloutId == null) {
      throw new NullPointerException("Null rolloutId");
    }
    builder.identity = new ProtoRolloutIdentity(rolloutId, variantId);
    builder.setParameterKey(data.parameterKey);
    builder.setParameterValue(data.parameterValue);
    builder.setTemplateVersion(data.templateVersion);
    return builder.build();
  }
}
