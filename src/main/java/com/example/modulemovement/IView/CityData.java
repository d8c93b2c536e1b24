package com.example.modulemovement.IView;

public class CityData {
}
