/*
 * Holds one text to translate, a result string for each translation source, a language type, two
 * timestamps and delete and favorite flags. It can be passed between Android components either by
 * Java serialization or as a Parcelable. The eight-argument constructor derives the id from the
 * text and language type through Util.getPrimaryKey. The six-argument constructor leaves the id
 * and language type null and sets the user's own result to "". The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.jalnotia.englishlistening.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotia.englishlistening.common.Util;

import java.io.Serializable;
import java.util.Date;

public class TranslateModel implements Serializable, Parcelable {
    /**
     * Null unless set by the eight-argument constructor or by setId.
     */
    private String id;
    private String textTranslate;
    private String resultGoogleTranslate;
    private String resultYandexTranslate;
    private String resultGlosbeTranslate;
    /**
     * The six-argument constructor does not take this result as a parameter and sets it to "".
     */
    private String resultYourTranslate;
    private String resultNaverTranslate;
    private String resultOfflineTranslate;
    /**
     * Neither Date field is written to a Parcel, so a copy rebuilt from one has both null; Java
     * serialization does keep them.
     */
    private Date TimeCreate;
    private Date TimeUpdate;
    private String languageType;
    /**
     * Both flags start false in every constructor except the Parcel one, which reads them back
     * from stored bytes.
     */
    private boolean isDelete;
    private boolean isFavorite;

    /**
     * Leaves every string and date null and both flags false; callers fill the fields through the
     * setters.
     */
    public TranslateModel() {
    }

    /**
     * The id, language type and timestamps stay null here.
     */
    public TranslateModel(String textTranslate, String resultGoogleTranslate, String resultYandexTranslate, String resultGlosbeTranslate, String resultNaverTranslate, String resultOfflineTranslate) {
        this.resultGoogleTranslate = resultGoogleTranslate;
        this.resultYandexTranslate = resultYandexTranslate;
        this.resultGlosbeTranslate = resultGlosbeTranslate;
        this.resultYourTranslate = "";
        this.resultNaverTranslate = resultNaverTranslate;
        this.resultOfflineTranslate = resultOfflineTranslate;
        this.textTranslate = textTranslate;
    }

    public TranslateModel(String aText, String aResultGoogleTranslate, String aResultYandexTranslate, String aResultGlosbeTranslate, String aResultYourTranslate, String resultNaverTranslate, String resultOfflineTranslate, String aLanguageType) {
        // The id is computed once, before any setter runs. Later calls to setTextTranslate or
        // setLanguageType do not recompute it.
        this.id = Util.getPrimaryKey(aText, aLanguageType);
        this.textTranslate = aText;
        this.resultGoogleTranslate = aResultGoogleTranslate;
        this.resultYandexTranslate = aResultYandexTranslate;
        this.resultGlosbeTranslate = aResultGlosbeTranslate;
        this.resultYourTranslate = aResultYourTranslate;
        this.resultNaverTranslate = resultNaverTranslate;
        this.resultOfflineTranslate = resultOfflineTranslate;
        this.languageType = aLanguageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String anId) {
        this.id = anId;
    }

    public String getTextTranslate() {
        return textTranslate;
    }

    public void setTextTranslate(String aTextTranslate) {
        this.textTranslate = aTextTranslate;
    }

    public String getResultGoogleTranslate() {
        return resultGoogleTranslate;
    }

    public void setResultGoogleTranslate(String aResultGoogleTranslate) {
        this.resultGoogleTranslate = aResultGoogleTranslate;
    }

    public String getResultYandexTranslate() {
        return resultYandexTranslate;
    }

    public void setResultYandexTranslate(String aResultYandexTranslate) {
        this.resultYandexTranslate = aResultYandexTranslate;
    }

    public String getResultGlosbeTranslate() {
        return resultGlosbeTranslate;
    }

    public void setResultGlosbeTranslate(String aResultGlosbeTranslate) {
        this.resultGlosbeTranslate = aResultGlosbeTranslate;
    }

    public String getResultYourTranslate() {
        return resultYourTranslate;
    }

    public void setResultYourTranslate(String aResultYourTranslate) {
        this.resultYourTranslate = aResultYourTranslate;
    }

    public Date getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(Date aTimeCreate) {
        this.TimeCreate = aTimeCreate;
    }

    public Date getTimeUpdate() {
        return TimeUpdate;
    }

    public void setTimeUpdate(Date aTimeUpdate) {
        this.TimeUpdate = aTimeUpdate;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String aLanguageType) {
        this.languageType = aLanguageType;
    }

    public boolean isDelete() {
        return this.isDelete;
    }

    public void setDelete(boolean aDelete) {
        this.isDelete = aDelete;
    }


    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setFavorite(boolean aFavorite) {
        this.isFavorite = aFavorite;
    }

    public String getResultNaverTranslate() {
        return resultNaverTranslate;
    }

    public void setResultNaverTranslate(String aResultNaverTranslate) {
        this.resultNaverTranslate = aResultNaverTranslate;
    }

    public String getResultOfflineTranslate() {
        return resultOfflineTranslate;
    }

    public void setResultOfflineTranslate(String aResultOfflineTranslate) {
        this.resultOfflineTranslate = aResultOfflineTranslate;
    }

    /**
     * Reads nine strings and then two bytes, in the same order writeToParcel writes them. Any
     * nonzero byte means true, and favorite comes before delete.
     */
    protected TranslateModel(Parcel in) {
        id = in.readString();
        textTranslate = in.readString();
        resultGoogleTranslate = in.readString();
        resultYandexTranslate = in.readString();
        resultGlosbeTranslate = in.readString();
        resultNaverTranslate = in.readString();
        resultOfflineTranslate = in.readString();
        resultYourTranslate = in.readString();
        languageType = in.readString();
        isFavorite = in.readByte() != 0;
        isDelete = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(textTranslate);
        dest.writeString(resultGoogleTranslate);
        dest.writeString(resultYandexTranslate);
        dest.writeString(resultGlosbeTranslate);
        dest.writeString(resultNaverTranslate);
        dest.writeString(resultOfflineTranslate);
        dest.writeString(resultYourTranslate);
        dest.writeString(languageType);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }

    /**
     * The Parcelable contract needs this static field to rebuild instances. newArray only
     * allocates an array whose elements are all null.
     */
    public static final Parcelable.Creator<TranslateModel> CREATOR = new Parcelable.Creator<TranslateModel>() {
        @Override
        public TranslateModel createFromParcel(Parcel in) {
            return new TranslateModel(in);
        }

        @Override
        public TranslateModel[] newArray(int size) {
            return new TranslateModel[size];
        }
    };
}
