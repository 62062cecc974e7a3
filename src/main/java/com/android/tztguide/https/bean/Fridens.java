/*
 * Holds a client list grouped by initial letter as received in JSON: one list per key "A" to "Z"
 * plus one for the "#" key. Each list starts empty, so a letter absent from the reply reads as an
 * empty list rather than null. The type is generic so the same grouping can carry any row type T.
 * Each getter hands back the field's own list rather than a copy.
 */
package com.android.tztguide.https.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表: 按首字母分组, "#" 为非字母开头的客户
 */
public class Fridens<T> {

    /**
     * "#" cannot be a Java field name, so SerializedName maps that JSON key onto others.
     */
    @SerializedName("#")
    private List<T> others = new ArrayList<>();
    /**
     * Fields A to Z are matched to JSON keys by their exact names, so renaming any of them stops
     * that letter from being read.
     */
    private List<T> A = new ArrayList<>();
    private List<T> B = new ArrayList<>();
    private List<T> C = new ArrayList<>();
    private List<T> D = new ArrayList<>();
    private List<T> E = new ArrayList<>();
    private List<T> F = new ArrayList<>();
    private List<T> G = new ArrayList<>();
    private List<T> H = new ArrayList<>();
    private List<T> I = new ArrayList<>();
    private List<T> J = new ArrayList<>();
    private List<T> K = new ArrayList<>();
    private List<T> L = new ArrayList<>();
    private List<T> M = new ArrayList<>();
    private List<T> N = new ArrayList<>();
    private List<T> O = new ArrayList<>();
    private List<T> P = new ArrayList<>();
    private List<T> Q = new ArrayList<>();
    private List<T> R = new ArrayList<>();
    private List<T> S = new ArrayList<>();
    private List<T> T = new ArrayList<>();
    private List<T> U = new ArrayList<>();
    private List<T> V = new ArrayList<>();
    private List<T> W = new ArrayList<>();
    private List<T> X = new ArrayList<>();
    private List<T> Y = new ArrayList<>();
    private List<T> Z = new ArrayList<>();

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<T> getOthers() {
        return others;
    }

    public List<T> getA() {
        return A;
    }

    public List<T> getB() {
        return B;
    }

    public List<T> getC() {
        return C;
    }

    public List<T> getD() {
        return D;
    }

    public List<T> getE() {
        return E;
    }

    public List<T> getF() {
        return F;
    }

    public List<T> getG() {
        return G;
    }

    public List<T> getH() {
        return H;
    }

    public List<T> getI() {
        return I;
    }

    public List<T> getJ() {
        return J;
    }

    public List<T> getK() {
        return K;
    }

    public List<T> getL() {
        return L;
    }

    public List<T> getM() {
        return M;
    }

    public List<T> getN() {
        return N;
    }

    public List<T> getO() {
        return O;
    }

    public List<T> getP() {
        return P;
    }

    public List<T> getQ() {
        return Q;
    }

    public List<T> getR() {
        return R;
    }

    public List<T> getS() {
        return S;
    }

    public List<T> getT() {
        return T;
    }

    public List<T> getU() {
        return U;
    }

    public List<T> getV() {
        return V;
    }

    public List<T> getW() {
        return W;
    }

    public List<T> getX() {
        return X;
    }

    public List<T> getY() {
        return Y;
    }

    public List<T> getZ() {
        return Z;
    }
}
