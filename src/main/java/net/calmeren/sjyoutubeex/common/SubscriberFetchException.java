package net.calmeren.sjyoutubeex.common;

/**
 * YouTube 구독자 수 관련 작업 중 발생하는 예외를 처리하는 클래스
 * 
 * 주요 기능:
 * 1. 구독자 수 조회 실패 시 예외 처리
 * 2. 구독자 수 파싱 실패 시 예외 처리
 * 3. 기타 YouTube 스튜디오 접근 관련 예외 처리
 * 
 */
public class SubscriberFetchException extends Exception {

    /**
     * 예외 메시지만 포함하는 생성자
     * 
     * @param message 예외 메시지
     */
    public SubscriberFetchException(String message) {
        super(message);
    }

    /**
     * 예외 메시지와 원인을 포함하는 생성자
     * 
     * @param message 예외 메시지
     * @param cause   원인이 되는 예외
     */
    public SubscriberFetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
