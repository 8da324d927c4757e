package net.calmeren.sjyoutubeex.common;

import java.util.function.Consumer;

/**
 * WebDriver 설정을 관리하는 클래스
 * 
 * YouTube 구독자 수 추적기에서 사용할 WebDriver 설정을 담고 있는 클래스로,
 * 빌더 패턴을 사용하여 다양한 설정 옵션을 유연하게 변경할 수 있습니다.
 * 
 */
public class Config {

    /**
     * 지원하는 브라우저 타입
     */
    public enum BrowserType {
        /** Chrome 브라우저 */
        CHROME,
        /** Firefox 브라우저 */
        FIREFOX,
        /** Microsoft Edge 브라우저 */
        EDGE
    }

    private BrowserType browserType = BrowserType.CHROME;
    private String driverPath;
    private boolean headless = false;
    private int loginTimeoutSeconds = 30;
    private int elementTimeoutSeconds = 10;
    private boolean useWebDriverManager = true;
    private Consumer<Exception> errorHandler = e -> e.printStackTrace();
    private boolean hideAfterLogin = false;
    private boolean closeExistingInstances = true;

    /**
     * 비공개 생성자 - 빌더 패턴을 사용하여 인스턴스 생성
     */
    private Config() {
    }

    /**
     * 새로운 Config 인스턴스를 생성하는 빌더 메서드
     * 
     * @return 새로운 Config 빌더 인스턴스
     */
    public static Config builder() {
        return new Config();
    }

    /**
     * 로그인 후 헤드리스 모드로 자동 전환 설정 (기본값: false)
     * 
     * @param hideAfterLogin true면 로그인 성공 후 쿠키를 유지한 채 헤드리스 모드로 전환
     * @return this (메서드 체이닝을 위한)
     */
    public Config withHideAfterLogin(boolean hideAfterLogin) {
        this.hideAfterLogin = hideAfterLogin;
        return this;
    }

    public boolean isHideAfterLogin() {
        return hideAfterLogin;
    }

    /**
     * 이전 WebDriver 인스턴스 자동 종료 설정 (기본값: true)
     * 
     * @param closeExistingInstances true면 새로운 인스턴스 생성 시 기존 인스턴스를 자동으로 종료
     * @return this (메서드 체이닝을 위한)
     */
    public Config withCloseExistingInstances(boolean closeExistingInstances) {
        this.closeExistingInstances = closeExistingInstances;
        return this;
    }

    public boolean isCloseExistingInstances() {
        return closeExistingInstances;
    }

    /**
     * 사용할 브라우저 타입을 설정합니다.
     * 
     * @param browserType Chrome, Firefox, Edge 중 선택
     * @return this (메서드 체이닝을 위한)
     */
    public Config withBrowserType(BrowserType browserType) {
        this.browserType = browserType;
        return this;
    }

    /**
     * WebDriver 실행 파일의 경로를 직접 지정합니다.
     * WebDriverManager를 사용하는 경우 이 설정은 무시됩니다.
     * 
     * @param driverPath 드라이버 실행 파일의 전체 경로
     * @return this (메서드 체이닝을 위한)
     */
    public Config withDriverPath(String driverPath) {
        this.driverPath = driverPath;
        this.useWebDriverManager = false;
        return this;
    }

    /**
     * 헤드리스 모드 사용 여부를 설정합니다.
     * true일 경우 브라우저 UI가 표시되지 않습니다.
     * 
     * @param headless 헤드리스 모드 사용 여부
     * @return this (메서드 체이닝을 위한)
     */
    public Config withHeadless(boolean headless) {
        this.headless = headless;
        return this;
    }

    /**
     * 로그인 대기 시간을 설정합니다.
     * 
     * @param seconds 로그인 타임아웃 시간(초)
     * @return this (메서드 체이닝을 위한)
     */
    public Config withLoginTimeout(int seconds) {
        this.loginTimeoutSeconds = seconds;
        return this;
    }

    /**
     * 요소 검색 대기 시간을 설정합니다.
     * 
     * @param seconds 요소 검색 타임아웃 시간(초)
     * @return this (메서드 체이닝을 위한)
     */
    public Config withElementTimeout(int seconds) {
        this.elementTimeoutSeconds = seconds;
        return this;
    }

    /**
     * 에러 처리를 위한 콜백을 설정합니다.
     * 
     * @param errorHandler 예외 발생 시 호출될 콜백 함수
     * @return this (메서드 체이닝을 위한)
     */
    public Config withErrorHandler(Consumer<Exception> errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * 설정을 적용하여 YouTubeSubscriberTracker 인스턴스를 생성합니다.
     * 
     * @return 설정이 적용된 YouTubeSubscriberTracker 인스턴스
     */
    public YouTubeSubscriberTracker build() {
        return new YouTubeSubscriberTracker(this);
    }

    /**
     * WebDriverManager 사용 여부를 설정합니다.
     * true면 WebDriverManager를 통해 적합한 드라이버를 자동으로 다운로드합니다.
     * 
     * @param useWebDriverManager WebDriverManager 사용 여부
     * @return this (메서드 체이닝을 위한)
     */
    public Config withWebDriverManager(boolean useWebDriverManager) {
        this.useWebDriverManager = useWebDriverManager;
        return this;
    }

    // Getters
    public BrowserType getBrowserType() {
        return browserType;
    }

    public String getDriverPath() {
        return driverPath;
    }

    public boolean isHeadless() {
        return headless;
    }

    public int getLoginTimeoutSeconds() {
        return loginTimeoutSeconds;
    }

    public int getElementTimeoutSeconds() {
        return elementTimeoutSeconds;
    }

    public Consumer<Exception> getErrorHandler() {
        return errorHandler;
    }

    public boolean isUseWebDriverManager() {
        return useWebDriverManager;
    }
}
