/*
 * Converts a JSON object into a PersonInfoResponse. Id, login and email are read as required
 * members, and phone, name and avatar go through helpers that turn a missing member or a JSON null
 * into null.
 */
package com.app.authorization.personinfo.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import app.content.PersonInfoResponse;

/**
 * Десериализатор ответа с информацией о пользователе
 */
public class PersonInfoResponseDeserializer implements JsonDeserializer<PersonInfoResponse> {

  /**
   * Returns null both when the member is absent and when isJsonNull() is true for it.
   */
  @Nullable
  private JsonElement getNonNullMember(JsonObject jsonObject, String memberName) {
    final JsonElement member = jsonObject.get(memberName);
    if (member == null || member.isJsonNull()) {
      return null;
    }
    return member;
  }

  /**
   * Returns getAsString of the member, or null when getNonNullMember finds no value.
   */
  @Nullable
  private String getStringMember(JsonObject jsonObject, String memberName) {
    final JsonElement member = getNonNullMember(jsonObject, memberName);
    if (member != null) {
      return member.getAsString();
    }
    return null;
  }

  @Override
  public PersonInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    final JsonObject jsonObject = json.getAsJsonObject();
    // Unlike PersonInfoDeserializer, id has no -1 fallback and name is optional; the argument
    // order is id, login, email, phone, name, avatar.
    return new PersonInfoResponse(jsonObject.get("id").getAsLong(), jsonObject.get("login").getAsString(),
        jsonObject.get("email").getAsString(), getStringMember(jsonObject, "phone"),
        getStringMember(jsonObject, "name"), getStringMember(jsonObject, "avatar"));
  }
}
